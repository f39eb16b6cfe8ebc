/*
 * Hands the resolver the fax status table and its recycle table, and maps property names to
 * columns through EastFaxStatColumnName. The four build methods and the log sequence return null.
 * The query and count SQL ignore the parameter list and take the table name from the enum
 * constant's string form, so no WHERE clause is ever added.
 */
package com.brabelor.communicationProtocol.fax.state.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.util.List;

/**
 * 东方传真状态表(faxstat)SQL构造器
 */
public class EastFaxStatSqlBuilder implements SQLBuilder {

	public String buildInsertSql(DBNameResolver dbNameResolver) {
		return null;
	}

	public String buildUpdateSql(DBNameResolver dbNameResolver) {
		return null;
	}

	public String buildDeleteSql(DBNameResolver dbNameResolver) {
		return null;
	}

	public String buildSelectSql(DBNameResolver dbNameResolver) {
		return null;
	}

	public String getTableName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getTableName(EastFaxStatTableName.userInfo);
	}

	/**
	 * valueOf throws IllegalArgumentException for any name not declared in EastFaxStatColumnName.
	 */
	public String getColumnNameByProperty(DBNameResolver dbNameResolver, String propName) {
		return dbNameResolver.getColumnName(EastFaxStatColumnName.valueOf(propName));
	}

	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getTableName(EastFaxStatTableName.recycle);
	}

	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		return null;
	}

	public String getQueryConditionSql(List<String> paraNameList) throws Exception {
		return " SELECT * FROM " + EastFaxStatTableName.userInfo;
	}

	public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {
		return " SELECT COUNT(1) FROM " + EastFaxStatTableName.userInfo;
	}
}
