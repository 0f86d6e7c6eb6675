/*
 * Immutable record of a day's swim time, stroke count and calories, kept with its date string and
 * read through getters only.
 */
package com.yc.pedometer.info;

/** One day's swim record. */
public class SwimInfo {
	private String date;
	private int time;
	private int strokeCount;
	private int calories;

	public SwimInfo(String date, int time, int strokeCount, int calories) {
		this.date = date;
		this.time = time;
		this.strokeCount = strokeCount;
		this.calories = calories;
	}

	public String getDate() {
		return date;
	}

	public int getTime() {
		return time;
	}

	public int getStrokeCount() {
		return strokeCount;
	}

	public int getCalories() {
		return calories;
	}
}
