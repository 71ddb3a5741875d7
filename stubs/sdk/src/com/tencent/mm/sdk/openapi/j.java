/*
 * Stand-in for the WeChat SDK (the app is not on this host), under the obfuscated names the app
 * calls. It builds nothing itself: it keeps what the app sends so a run can see it.
 */
package com.tencent.mm.sdk.openapi;

/** Stand-in for SendMessageToWX.Req. */
public class j {
    /** transaction */
    public String a;
    /** message */
    public WXMediaMessage b;
    /** scene: 0 chat, 1 timeline */
    public int c_3;
}
