package com.evrirex.smartwearblebelt.util;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

/**
 * Holds the wait dialog a screen shows while the band connects, if any.
 */
public class ShowWaitDialog {
	public static Dialog waitDialog;

	/** Closes the wait dialog on the main thread; does nothing when none is shown. May run on any thread. */
	public static void DismissWaitDialog() {
		// Clearing the field before posting means a second call does nothing. Dialogs are closed
		// on the main thread.
		final Dialog dialog = waitDialog;
		waitDialog = null;
		if (dialog != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					// Checked when the task runs, since the dialog may have closed in the
					// meantime.
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			});
		}
	}
}
