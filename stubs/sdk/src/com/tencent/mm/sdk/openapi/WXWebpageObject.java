/*
 * Stand-in for the WeChat SDK (the app is not on this host), under the obfuscated names the app
 * calls. It builds nothing itself: it keeps what the app sends so a run can see it.
 */
package com.tencent.mm.sdk.openapi;

/** Stand-in for WXWebpageObject. */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
