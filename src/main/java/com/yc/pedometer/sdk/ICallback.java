/*
 * Receives results from the sdk package: plain status results, results carrying data bytes, dial
 * mode query and control, iBeacon writes and characteristic writes.
 */
package com.yc.pedometer.sdk;

public interface ICallback {
	public void OnResult(boolean result, int status);

	public void OnDataResult(boolean result, int status, byte[] data);

	public void onQueryDialModeCallback(boolean isResultState, int productCode, int controlMode, int screenStyle);

	public void onControlDialCallback(boolean isResultState, int productCode, int controlMode);

	public void onIbeaconWriteCallback(boolean success, int status, int dataCallbackType, String cmd);

	public void onCharacteristicWriteCallback(int cmd);
}
