/*
 * Saves an activity's visible window to a PNG file.
 */
package com.evrirex.smartwearblebelt.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenShot {
	/** Draws the activity's window into a bitmap and writes it to file as a PNG. */
	public static void shoot(Activity activity, File file) {
		View view = activity.getWindow().getDecorView();
		// The view must already be laid out, since a width or height of 0 makes createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// Parent folders are made first so that the FileOutputStream can open a file in a new
		// folder.
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The bitmap is recycled whether or not the write succeeded, freeing its pixels at once.
		bitmap.recycle();
	}
}
