/*
 * Receives a step count update together with its distance and calories.
 */
package com.yc.pedometer.sdk;

public interface StepChangeListener {
	public void onStepChange(int steps, float distance, int calories);
}
