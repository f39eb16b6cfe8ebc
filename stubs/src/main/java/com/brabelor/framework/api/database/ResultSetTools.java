package com.brabelor.framework.api.database;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.mvc.dao.DaoAssistance;
import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.util.PojoUtils;

import java.beans.PropertyDescriptor;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the platform's row mapper: a row becomes a pojo, each writable property taking
 * the column that the builder maps it to.
 */
public class ResultSetTools {
	private final DBNameResolver resolver;
	private final SQLBuilder builder;

	public ResultSetTools(DBNameResolver resolver, SQLBuilder builder) {
		this.resolver = resolver;
		this.builder = builder;
	}

	public BasePojo ResultToBean(ResultSet rs, Class<?> clazz) throws Exception {
		Object pojo = clazz.getDeclaredConstructor().newInstance();
		return ResultToBean(rs, pojo, PojoUtils.getPropertyDescriptors(pojo));
	}

	public BasePojo ResultToBean(ResultSet rs, Object pojo, PropertyDescriptor[] props) throws Exception {
		ResultSetMetaData meta = rs.getMetaData();
		Set<String> columns = new HashSet<String>();
		for (int i = 1; i <= meta.getColumnCount(); i++) {
			columns.add(meta.getColumnLabel(i).toUpperCase());
		}
		for (PropertyDescriptor prop : props) {
			String column = columnOf(prop.getName());
			if (prop.getWriteMethod() != null && column != null && columns.contains(column.toUpperCase())) {
				Object value = rs.getObject(column);
				if (value != null) {
					prop.getWriteMethod().invoke(pojo, DaoAssistance.resultSetValueConvert(value, prop));
				}
			}
		}
		return (BasePojo) pojo;
	}

	/**
	 * The column of a property, or null when the builder maps it to none.
	 */
	public String columnOf(String propName) {
		try {
			String column = builder.getColumnNameByProperty(resolver, propName);
			return column == null || column.isEmpty() ? null : column;
		} catch (RuntimeException e) {
			return null;
		}
	}
}
