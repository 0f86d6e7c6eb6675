/*
 * Callback interface that receives one int service status code.
 */
package com.yc.pedometer.sdk;

public interface ServiceStatusCallback {
    public void OnServiceStatuslt(int status);
}
