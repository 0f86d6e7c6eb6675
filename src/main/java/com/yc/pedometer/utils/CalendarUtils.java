package com.yc.pedometer.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CalendarUtils {
	/** Today shifted by dayOffset days, as yyyyMMdd (the store's day key and table-name suffix). */
	public static String getCalendar(int dayOffset) {
		Calendar calendar = Calendar.getInstance();
		// A negative offset goes back: -1 is yesterday, with month and year rolling over.
		calendar.add(Calendar.DATE, dayOffset);
		// Locale.ENGLISH keeps the digits ASCII whatever the device language, so table names built
		// from this stay valid.
		return new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(calendar.getTime());
	}
}
