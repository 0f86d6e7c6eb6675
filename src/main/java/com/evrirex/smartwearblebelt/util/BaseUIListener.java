package com.evrirex.smartwearblebelt.util;

import android.content.Context;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Tells the user by a toast how a QQ or Qzone share ended.
 */
public class BaseUIListener implements IUiListener {
	/**
	 * Each outcome shows a toast with this context, so it must still be usable when the share
	 * ends.
	 */
	private Context context;

	public BaseUIListener(Context context) {
		this.context = context;
	}

	@Override
	public void onComplete(Object response) {
		T.showShort(context, "Shared");
	}

	@Override
	public void onError(UiError e) {
		// A null errorMessage makes the toast end in "null".
		T.showShort(context, "Share failed: " + e.errorMessage);
	}

	@Override
	public void onCancel() {
		T.showShort(context, "Share cancelled");
	}
}
