/*
 * Callback interface that reports a heart rate value together with a status code.
 */
package com.yc.pedometer.sdk;

/**
 * 用于心率变化的监听状态
 */
public interface RateChangeListener {
    public void onRateChange(int status, int rate);
}
