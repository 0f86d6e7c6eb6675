package com.evrirex.smartwearblebelt.util;

import android.content.res.Resources;

/**
 * Read once when the class loads, from the system display. A density of 2.0 makes a 10-pixel size
 * 20.
 */
public class Constants {
	/** Size factor for chart texts and points given in pixels: the screen density. */
	public static final float Rate = Resources.getSystem().getDisplayMetrics().density;
}
