// Stand-in for the WeChat share API: WeChat is an outside app that is not on this machine,
// and no registry here serves its SDK. Only what CountActivity calls.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    /** The last request handed to sendReq, kept for a test. */
    public static SendMessageToWX.Req lastReq;

    /** Returns a handle that answers as with WeChat absent: sendReq keeps the request and returns false. */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                lastReq = req;
                return false;
            }
        };
    }
}
