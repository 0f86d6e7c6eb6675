/*
 * Immutable record of one sleep segment. The constructor stores durationTime as given and does not
 * derive it from start and end.
 */
package com.yc.pedometer.info;

/** One merged sleep segment with its length in minutes. */
public class StatuTimeInfo {
	private int startTime;
	private int endTime;
	private int durationTime;
	private int status;

	public StatuTimeInfo(int startTime, int endTime, int durationTime, int status) {
		this.startTime = startTime;
		this.endTime = endTime;
		this.durationTime = durationTime;
		this.status = status;
	}

	public int getStartTime() {
		return startTime;
	}

	public int getEndTime() {
		return endTime;
	}

	public int getDurationTime() {
		return durationTime;
	}

	public int getStatus() {
		return status;
	}
}
