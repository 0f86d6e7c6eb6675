/*
 * Callback interface whose no-argument method signals that sleep state changed.
 */
package com.yc.pedometer.sdk;

/**
 * 用于睡眠变化监听状态
 */
public interface SleepChangeListener {
    public void onSleepChange();
}
