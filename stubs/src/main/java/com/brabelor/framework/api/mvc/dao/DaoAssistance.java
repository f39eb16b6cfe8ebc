package com.brabelor.framework.api.mvc.dao;

import java.beans.PropertyDescriptor;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for the platform's DAO helper: a value read from the database, turned into the type of
 * the property it is written to.
 */
public class DaoAssistance {
	public static Object resultSetValueConvert(Object value, PropertyDescriptor prop) throws Exception {
		Class<?> type = prop.getPropertyType();
		if (value == null || type.isInstance(value)) {
			return value;
		}
		if (value instanceof Date) {
			return new SimpleDateFormat(value instanceof java.sql.Date ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss").format(value);
		}
		String text = value.toString().trim();
		if (type == int.class || type == Integer.class) {
			return text.isEmpty() ? 0 : new BigDecimal(text).intValue();
		}
		if (type == long.class || type == Long.class) {
			return text.isEmpty() ? 0L : new BigDecimal(text).longValue();
		}
		if (type == double.class || type == Double.class) {
			return text.isEmpty() ? 0d : Double.parseDouble(text);
		}
		if (type == BigDecimal.class) {
			return new BigDecimal(text);
		}
		if (type == boolean.class || type == Boolean.class) {
			return "1".equals(text) || Boolean.parseBoolean(text);
		}
		if (type == Date.class) {
			return new SimpleDateFormat(text.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(text);
		}
		return value.toString();
	}
}
