/*
 * Time and step pair. The no-argument constructor leaves both at 0, since there are no setters.
 */
package com.yc.pedometer.info;

/** Steps recorded at one minute-of-day value. */
public class StepOneHourInfo {
	private int time;
	private int step;

	public StepOneHourInfo() {
	}

	public StepOneHourInfo(int time, int step) {
		this.time = time;
		this.step = step;
	}

	public int getTime() {
		return time;
	}

	public int getStep() {
		return step;
	}
}
