/*
 * Stand-in for the band SDK's Bluetooth side: the band is a device that is not on this machine.
 * This is the SDK's Bluetooth service as the app sees it: it holds the ICallback that
 * BLEServiceOperate answers connects and drops to. Signal strength is not played: readRssi does
 * nothing.
 */
package com.yc.pedometer.sdk;

import android.os.Handler;

public class BluetoothLeService {
	ICallback callback;

	BluetoothLeService() {
	}

	public void setICallback(ICallback callback) {
		this.callback = callback;
	}

	public void setRssiHandler(Handler handler) {
	}

	public void readRssi() {
	}
}
