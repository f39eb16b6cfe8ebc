package com.brabelor.host;

import com.brabelor.framework.api.database.DbPool;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Stand-in for the SMS platform: another system's database, where messages to send wait in its
 * table SMSSEND_TMP. The stand-in creates that table in the database it is given.
 */
public class SmsPlatform {
	public static void createTable(DbPool pool) throws SQLException {
		try (Connection conn = pool.getConnection(); Statement st = conn.createStatement()) {
			st.execute("CREATE TABLE IF NOT EXISTS SMSSEND_TMP (TMP_ID VARCHAR(64), MOBILE_TO VARCHAR(100), SEND_MSG VARCHAR(4000),"
					+ " ORGANIZATION_ID VARCHAR(100), USER_ID VARCHAR(100), SYS_ID VARCHAR(100), MESSAGE_TYPE VARCHAR(100),"
					+ " PRE_SEND_TIME DATE, SEND_DEADLINE TIMESTAMP)");
		}
	}
}
