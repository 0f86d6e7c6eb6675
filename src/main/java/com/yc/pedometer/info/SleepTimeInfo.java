/*
 * Mutable holder for a day's sleep analysis: begin and end time, the deep, light and awake totals,
 * an awake count, and three arrays read side by side. Every value is set through a setter. Nothing
 * checks that the totals agree with the arrays or that the arrays have equal lengths.
 */
package com.yc.pedometer.info;

/** A day's sleep analysis: times in minutes, plus one array entry per merged segment. */
public class SleepTimeInfo {
	private int beginTime;
	private int endTime;
	private int sleepTotalTime;
	private int deepTime;
	private int lightTime;
	private int awakeTime;
	private int awakeCount;
	/**
	 * Entry i of each of the three arrays describes the same segment, so readers index them
	 * together and they must be set with equal lengths.
	 */
	private int[] durationTimeArray;
	private int[] sleepStatueArray;
	private int[] timePointArray;

	public int getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(int beginTime) {
		this.beginTime = beginTime;
	}

	public int getEndTime() {
		return endTime;
	}

	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}

	public int getSleepTotalTime() {
		return sleepTotalTime;
	}

	public void setSleepTotalTime(int sleepTotalTime) {
		this.sleepTotalTime = sleepTotalTime;
	}

	public int getDeepTime() {
		return deepTime;
	}

	public void setDeepTime(int deepTime) {
		this.deepTime = deepTime;
	}

	public int getLightTime() {
		return lightTime;
	}

	public void setLightTime(int lightTime) {
		this.lightTime = lightTime;
	}

	public int getAwakeTime() {
		return awakeTime;
	}

	public void setAwakeTime(int awakeTime) {
		this.awakeTime = awakeTime;
	}

	public int getAwakeCount() {
		return awakeCount;
	}

	public void setAwakeCount(int awakeCount) {
		this.awakeCount = awakeCount;
	}

	public int[] getDurationTimeArray() {
		return durationTimeArray;
	}

	/**
	 * The array is stored as passed, not copied, so changing it later changes this record; the
	 * getters likewise hand out the stored arrays.
	 */
	public void setDurationTimeArray(int[] durationTimeArray) {
		this.durationTimeArray = durationTimeArray;
	}

	public int[] getSleepStatueArray() {
		return sleepStatueArray;
	}

	public void setSleepStatueArray(int[] sleepStatueArray) {
		this.sleepStatueArray = sleepStatueArray;
	}

	public int[] getTimePointArray() {
		return timePointArray;
	}

	public void setTimePointArray(int[] timePointArray) {
		this.timePointArray = timePointArray;
	}
}
