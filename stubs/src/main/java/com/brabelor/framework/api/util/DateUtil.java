/*
 * Date formatting and parsing, new SimpleDateFormat per call.
 */
package com.brabelor.framework.api.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for the platform's date helpers.
 */
public class DateUtil {
	public static String getNow(String format) {
		return dateToString(new Date(), format);
	}

	public static String dateToString(Date date, String format) {
		return new SimpleDateFormat(format).format(date);
	}

	public static Date stringtoDate(String text, String format) throws ParseException {
		return new SimpleDateFormat(format).parse(text);
	}
}
