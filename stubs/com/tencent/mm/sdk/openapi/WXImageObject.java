// Stand-in for the WeChat share API: WeChat is an outside app that is not on this machine,
// and no registry here serves its SDK. Only what CountActivity calls.
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

import com.tencent.mm.sdk.platformtools.Util;

/** An image to share, held as its PNG bytes (the bitmap may be recycled afterwards). */
public class WXImageObject {
    public byte[] imageData;

    public WXImageObject(Bitmap bmp) {
        imageData = Util.bmpToByteArray(bmp, false);
    }
}
