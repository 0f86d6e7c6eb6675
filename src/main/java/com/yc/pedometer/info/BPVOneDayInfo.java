package com.yc.pedometer.info;

/** One blood pressure reading at a minute of the day. */
public class BPVOneDayInfo {
	private int time;
	private int highValue;
	private int lowValue;

	/**
	 * Values are kept exactly as given; nothing here orders or checks them.
	 */
	public BPVOneDayInfo(int time, int highValue, int lowValue) {
		this.time = time;
		this.highValue = highValue;
		this.lowValue = lowValue;
	}

	public int getTime() {
		return time;
	}

	public int getHighValue() {
		return highValue;
	}

	public int getLowValue() {
		return lowValue;
	}
}
