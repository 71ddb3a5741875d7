/*
 * Stand-in for the WeChat SDK (the app is not on this host), under the obfuscated names the app
 * calls. It builds nothing itself: it keeps what the app sends so a run can see it.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

/** Stand-in for WXAPIFactory: creates the API handle. */
public class n {
    public static e a(Context context, String appId) {
        return new e(appId);
    }
}
