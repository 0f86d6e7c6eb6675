package com.evrirex.smartwearblebelt.util;

import android.os.Environment;

public class Tools {
	/** Whether external storage is mounted and writable. */
	public static boolean hasSdcard() {
		// Read-only storage reports MEDIA_MOUNTED_READ_ONLY, so it counts as false here.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
