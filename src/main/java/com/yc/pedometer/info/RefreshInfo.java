/*
 * Record of six values set once through the constructor and read through getters only. They match
 * the columns of refresh_table in DatabaseHelper.
 */
package com.yc.pedometer.info;

/** One refresh record. */
public class RefreshInfo {
	private int lastMinute;
	private int currentMinute;
	private int minuteDistance;
	private int stepsDistance;
	private float distance;
	private int calories;

	/**
	 * Arguments go to the fields in the order given: the two minute values, the two distances,
	 * then distance as a float and calories.
	 */
	public RefreshInfo(int lastMinute, int currentMinute, int minuteDistance, int stepsDistance, float distance, int calories) {
		this.lastMinute = lastMinute;
		this.currentMinute = currentMinute;
		this.minuteDistance = minuteDistance;
		this.stepsDistance = stepsDistance;
		this.distance = distance;
		this.calories = calories;
	}

	public int getLastMinute() {
		return lastMinute;
	}

	public int getCurrentMinute() {
		return currentMinute;
	}

	public int getMinuteDistance() {
		return minuteDistance;
	}

	public int getStepsDistance() {
		return stepsDistance;
	}

	public float getDistance() {
		return distance;
	}

	public int getCalories() {
		return calories;
	}
}
