// Stand-in for the WeChat share API: WeChat is an outside app that is not on this machine,
// and no registry here serves its SDK. Only what CountActivity calls.
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

    /** A share request: what to send and where (a chat or the timeline). */
    public static class Req {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
