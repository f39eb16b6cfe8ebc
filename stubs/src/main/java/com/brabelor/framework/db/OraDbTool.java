package com.brabelor.framework.db;

import java.sql.Array;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * Stand-in for the platform's Oracle helper: a list of values (a String[] or a comma-separated
 * String) as one SQL array, for the TABLE(?) construct.
 */
public class OraDbTool {
	public static OraDbTool newInstance() {
		return new OraDbTool();
	}

	public Array sqlOverLongCondition(Object values, Connection conn) throws SQLException {
		Object[] items = values instanceof String ? ((String) values).split(",") : (Object[]) values;
		return conn.createArrayOf("VARCHAR", items);
	}
}
