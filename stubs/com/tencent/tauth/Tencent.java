// Stand-in for the QQ share API: QQ is an outside app that is not on this machine,
// and no registry here serves its SDK. Only what CountActivity calls.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * The QQ share entry. Each share answers as with QQ absent (onError) and keeps, for a test,
 * which share was asked for ("shareToQQ" or "shareToQzone") and its params.
 */
public class Tencent {

    public static String lastShare;
    public static Bundle lastParams;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share("shareToQQ", params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share("shareToQzone", params, listener);
    }

    private void share(String which, Bundle params, IUiListener listener) {
        lastShare = which;
        lastParams = params;
        listener.onError(new UiError(-1, "QQ is not installed", which));
    }
}
