package com.evrirex.smartwearblebelt.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date strings and date arithmetic. Days are written "yyyy-MM-dd", the key of the day records.
 */
public class DateUtil {

	public static String getCurrentDate() {
		// A new formatter is made on each call because SimpleDateFormat is not safe to share
		// between threads. The device's default time zone applies.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public static String getCurrentDateymd() {
		return toDateYYYYMMDD(new Date());
	}

	public static String getCurrentDateyyyymmdd() {
		return toDateYYYYMMDD(new Date());
	}

	public static String toDateYYYYMMDD(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	/**
	 * Negative amounts go back in time, and month and year boundaries roll over.
	 */
	public static Date dateAddDay(Date date, int days) {
		return add(date, Calendar.DAY_OF_MONTH, days);
	}

	/**
	 * A day that is too high is clamped: 31 January plus one month gives the last day of February.
	 */
	public static Date dateAddMonth(Date date, int months) {
		return add(date, Calendar.MONTH, months);
	}

	/** Adds n days: the callers pass whole weeks as multiples of 7. */
	public static Date dateAddWeek(Date date, int n) {
		return add(date, Calendar.DAY_OF_MONTH, n);
	}

	private static Date add(Date date, int field, int amount) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(field, amount);
		return c.getTime();
	}
}
