/*
 * Stand-in for the QQ connect SDK (the app is not on this host), under the obfuscated names the
 * app calls. It keeps what the app sends so a run can see it.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/** Stand-in for Tencent: shareToQQ is a(...), shareToQzone is b(...). */
public class c {
    /** The last QQ and Qzone requests, as the app built them. */
    public static Bundle lastQqShare;
    public static Bundle lastQzoneShare;
    public static String appId;

    public static c a(String appId, Context context) {
        c.appId = appId;
        return new c();
    }

    public void a(Activity activity, Bundle params, b listener) {
        lastQqShare = params;
    }

    public void b(Activity activity, Bundle params, b listener) {
        lastQzoneShare = params;
    }
}
