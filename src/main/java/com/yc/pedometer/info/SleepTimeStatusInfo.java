package com.yc.pedometer.info;

/** One stored sleep entry: start and end minute of the day and its status. */
public class SleepTimeStatusInfo {
	private int startTime;
	private int endTime;
	private int sleepStatus;

	/**
	 * endTime can be below startTime when an entry crosses midnight, e.g. start 1380, end 60.
	 */
	public SleepTimeStatusInfo(int startTime, int endTime, int sleepStatus) {
		this.startTime = startTime;
		this.endTime = endTime;
		this.sleepStatus = sleepStatus;
	}

	public int getStartTime() {
		return startTime;
	}

	public int getEndTime() {
		return endTime;
	}

	public int getSleepStatus() {
		return sleepStatus;
	}
}
