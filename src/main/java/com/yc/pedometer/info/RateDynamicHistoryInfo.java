/*
 * Holds one dynamic heart rate test as plain fields set one at a time through setters; nothing is
 * checked or derived.
 */
package com.yc.pedometer.info;

/** One dynamic heart rate test. */
public class RateDynamicHistoryInfo {
	/**
	 * Until their setters run, the two text fields stay null and the five numbers stay 0, so a
	 * partly filled record reads zeros for what was not set.
	 */
	private String calendar;
	private String theTime;
	private int currentRate;
	private int testTime;
	private int averageRate;
	private int highestRate;
	private int lowestRate;

	public String getCalendar() {
		return calendar;
	}

	public void setCalendar(String calendar) {
		this.calendar = calendar;
	}

	public String getTheTime() {
		return theTime;
	}

	public void setTheTime(String theTime) {
		this.theTime = theTime;
	}

	public int getCurrentRate() {
		return currentRate;
	}

	public void setCurrentRate(int currentRate) {
		this.currentRate = currentRate;
	}

	public int getTestTime() {
		return testTime;
	}

	public void setTestTime(int testTime) {
		this.testTime = testTime;
	}

	public int getAverageRate() {
		return averageRate;
	}

	public void setAverageRate(int averageRate) {
		this.averageRate = averageRate;
	}

	public int getHighestRate() {
		return highestRate;
	}

	public void setHighestRate(int highestRate) {
		this.highestRate = highestRate;
	}

	public int getLowestRate() {
		return lowestRate;
	}

	public void setLowestRate(int lowestRate) {
		this.lowestRate = lowestRate;
	}
}
