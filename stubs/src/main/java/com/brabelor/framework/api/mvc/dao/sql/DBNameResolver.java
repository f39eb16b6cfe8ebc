package com.brabelor.framework.api.mvc.dao.sql;

/**
 * Stand-in for the platform's name resolver: a table or column name is its constant's toString.
 */
public class DBNameResolver {
	public String getTableName(Object table) {
		return table.toString();
	}

	public String getColumnName(Object column) {
		return column.toString();
	}
}
