/*
 * Immutable record of a day's steps, calories, distance and sport time, filled once through the
 * constructor.
 */
package com.yc.pedometer.info;

/** One day's step totals. */
public class StepInfo {
	/**
	 * date is kept as the caller's string; this class does not parse or check it.
	 */
	private String date;
	private int step;
	private int calories;
	private float distance;
	private int sportTime;

	public StepInfo(String date, int step, int calories, float distance, int sportTime) {
		this.date = date;
		this.step = step;
		this.calories = calories;
		this.distance = distance;
		this.sportTime = sportTime;
	}

	public String getDate() {
		return date;
	}

	public int getStep() {
		return step;
	}

	public int getCalories() {
		return calories;
	}

	public float getDistance() {
		return distance;
	}

	public int getSportTime() {
		return sportTime;
	}
}
