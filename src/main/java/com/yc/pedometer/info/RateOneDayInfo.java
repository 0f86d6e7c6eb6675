/*
 * One class with two shapes: the two-argument constructor fills only time and rate, and the
 * four-argument one fills only the day summary.
 */
package com.yc.pedometer.info;

/** Either one heart rate reading (time, rate) or a day's summary (min, average, max, latest). */
public class RateOneDayInfo {
	private int time;
	private int rate;
	private int minRate;
	private int averageRate;
	private int maxRate;
	private int currentRate;

	/**
	 * The summary getters return 0 for an object made this way.
	 */
	public RateOneDayInfo(int time, int rate) {
		this.time = time;
		this.rate = rate;
	}

	/**
	 * getTime and getRate return 0 for a summary object made this way.
	 */
	public RateOneDayInfo(int minRate, int averageRate, int maxRate, int currentRate) {
		this.minRate = minRate;
		this.averageRate = averageRate;
		this.maxRate = maxRate;
		this.currentRate = currentRate;
	}

	public int getTime() {
		return time;
	}

	public int getRate() {
		return rate;
	}

	public int getMinRate() {
		return minRate;
	}

	public int getAverageRate() {
		return averageRate;
	}

	public int getMaxRate() {
		return maxRate;
	}

	public int getCurrentRate() {
		return currentRate;
	}
}
