/*
 * Stand-in for the band SDK's Bluetooth side: the band is a device that is not on this machine.
 * Holds the app's StepChangeListener and hands it the band's step, distance and calorie totals
 * (kept in BLEServiceOperate) on the main looper when the band reports them.
 */
package com.yc.pedometer.sdk;

import android.content.Context;

public class DataProcessing {
	static DataProcessing instance;
	private StepChangeListener listener;

	public static synchronized DataProcessing getInstance(Context context) {
		if (instance == null) {
			instance = new DataProcessing();
		}
		return instance;
	}

	public void setOnStepChangeListener(StepChangeListener listener) {
		this.listener = listener;
	}

	/** The band reports its current totals. */
	static void answerSteps() {
		final int steps = BLEServiceOperate.steps;
		final float distance = BLEServiceOperate.distance;
		final int calories = BLEServiceOperate.calories;
		BLEServiceOperate.post(new Runnable() {
			@Override
			public void run() {
				if (instance != null && instance.listener != null) {
					instance.listener.onStepChange(steps, distance, calories);
				}
			}
		});
	}
}
