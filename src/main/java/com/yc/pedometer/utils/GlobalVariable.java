package com.yc.pedometer.utils;

/**
 * Names shared by the SDK and the app: the preferences file both use and the battery broadcast.
 */
public class GlobalVariable {
	/**
	 * Both the SDK and the app open the file by this name; renaming it loses every saved setting.
	 */
	public static final String SettingSP = "SettingSP";
	public static final String READ_BATTERY_ACTION = "com.yc.pedometer.READ_BATTERY_ACTION";
	public static boolean BLE_UPDATE = false;
}
