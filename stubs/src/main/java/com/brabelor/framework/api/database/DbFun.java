package com.brabelor.framework.api.database;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Stand-in for the platform's JDBC clean-up helpers: each closes quietly and ignores null.
 */
public class DbFun {
	public static void closeResultSetFinal(ResultSet rs) {
		try {
			if (rs != null) {
				rs.close();
			}
		} catch (Exception ignored) {
		}
	}

	public static void closeStatementFinal(Statement... statements) {
		for (Statement st : statements) {
			try {
				if (st != null) {
					st.close();
				}
			} catch (Exception ignored) {
			}
		}
	}

	public static void releaseConnection(Connection conn) {
		try {
			if (conn != null) {
				conn.close();
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * Rolls back a transaction that is still open (bTrans true) and turns autocommit back on.
	 */
	public static void endTransFinal(Connection conn, boolean bTrans) {
		try {
			if (conn != null && bTrans) {
				conn.rollback();
				conn.setAutoCommit(true);
			}
		} catch (Exception ignored) {
		}
	}
}
