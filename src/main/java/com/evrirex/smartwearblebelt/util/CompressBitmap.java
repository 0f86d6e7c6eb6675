package com.evrirex.smartwearblebelt.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;

/**
 * Loads image files and names the folder that keeps the profile photo.
 */
public class CompressBitmap {
	/** Decoded images are kept at least this many pixels wide and high. */
	private static final int SMALL_SIZE = 240;

	/** The image file decoded at full size, or null when it cannot be read. */
	public static Bitmap getLocalBitmap(String path) {
		// No scaling: large photos are decoded at full size.
		return BitmapFactory.decodeFile(path);
	}

	/** The image file decoded at a power-of-two smaller size; null when there is no file. */
	public static Bitmap getSmallBitmap(String path) {
		// Without this check, a missing file would reach the decoder and come back null anyway.
		if (!new File(path).exists()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the width and height, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		// Doubles the factor while both halved sides stay at least 240. For example, 1000x800
		// stops at 2 (500x400), because 4 would give a height of 200. An unreadable file reports
		// -1 sides, so the factor stays 1 and the decode returns null.
		while (options.outWidth / (options.inSampleSize * 2) >= SMALL_SIZE
				&& options.outHeight / (options.inSampleSize * 2) >= SMALL_SIZE) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * The path to keep for the cropped photo saved at path, or "" (no photo) when the crop wrote
	 * no file.
	 */
	public static String getImagePath(String path) {
		File file = new File(path);
		// "" means no photo, and callers store it as such.
		return file.exists() ? file.getAbsolutePath() : "";
	}

	/** The photo folder on external storage, made if missing, ending with a separator. */
	public static String getSDcardPath() {
		File dir = new File(Environment.getExternalStorageDirectory(), "smartble/photo");
		// mkdirs returns false when the folder already exists; that result is ignored on purpose.
		dir.mkdirs();
		return dir.getPath() + File.separator;
	}
}
