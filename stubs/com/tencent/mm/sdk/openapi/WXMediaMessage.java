// Stand-in for the WeChat share API: WeChat is an outside app that is not on this machine,
// and no registry here serves its SDK. Only what CountActivity calls.
package com.tencent.mm.sdk.openapi;

/** The shared message: the image and its thumbnail bytes. */
public class WXMediaMessage {
    public WXImageObject mediaObject;
    public byte[] thumbData;
}
