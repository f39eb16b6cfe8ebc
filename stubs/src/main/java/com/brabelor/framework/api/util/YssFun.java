/*
 * Fixed-pattern date formatting and parsing, plus trimmed integer parsing.
 */
package com.brabelor.framework.api.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for the platform's conversion helpers.
 */
public class YssFun {
	public static String formatDate(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	public static String formatDatetime(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	public static int toInt(String text) {
		return Integer.parseInt(text.trim());
	}

	public static java.sql.Date toSqlDate(String text) throws Exception {
		return new java.sql.Date(new SimpleDateFormat("yyyy-MM-dd").parse(text).getTime());
	}
}
