// Stand-in for the WeChat share API: WeChat is an outside app that is not on this machine,
// and no registry here serves its SDK. Only what CountActivity calls.
package com.tencent.mm.sdk.openapi;

/** The WeChat handle CountActivity sends its share request through. */
public interface IWXAPI {

    /** Hands a share request to WeChat; true when WeChat took it. */
    boolean sendReq(SendMessageToWX.Req req);
}
