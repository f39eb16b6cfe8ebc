package com.brabelor.host;

import java.sql.Date;
import java.time.DayOfWeek;
import java.time.LocalDate;

/**
 * Stand-in for the platform's working-day calendar, the database function getDay_HDay(code,
 * date, offset, type): the date moved by offset days, counting working days only (weekends
 * skipped) for type "W". The stand-in knows no holidays beyond weekends, whatever the code.
 */
public class HolidayCalendar {
	public static Date getDay(String code, Date date, int offset, String type) {
		LocalDate day = date.toLocalDate();
		if (!"W".equalsIgnoreCase(type)) {
			return Date.valueOf(day.plusDays(offset));
		}
		int step = offset < 0 ? -1 : 1;
		for (int left = Math.abs(offset); left > 0;) {
			day = day.plusDays(step);
			if (day.getDayOfWeek() != DayOfWeek.SATURDAY && day.getDayOfWeek() != DayOfWeek.SUNDAY) {
				left--;
			}
		}
		return Date.valueOf(day);
	}
}
