/*
 * Single-method callback interface that receives one int status code.
 */
package com.yc.pedometer.sdk;

public interface OnServerCallbackListener {
    public void OnServerCallback(int status);
}
