/*
 * Stand-in for the WeChat SDK (the app is not on this host), under the obfuscated names the app
 * calls. It builds nothing itself: it keeps what the app sends so a run can see it.
 */
package com.tencent.mm.sdk.openapi;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for IWXAPI: reports WeChat as present and keeps every request sent. */
public class e {
    /** Whether the stand-in reports WeChat as installed (tests may clear it). */
    public static boolean installed = true;
    /** The API level the stand-in reports; timeline sharing needs 0x21020001 or more. */
    public static int apiLevel = 0x21020001;
    /** Every request sent, oldest first. */
    public static final List<j> sent = new ArrayList<j>();
    public static j lastRequest;
    public static String registeredAppId;
    final String appId;

    e(String appId) {
        this.appId = appId;
    }

    /** isWXAppInstalled */
    public boolean a() {
        return installed;
    }

    /** getWXAppSupportAPI */
    public int b() {
        return installed ? apiLevel : 0;
    }

    /** registerApp */
    public boolean a(String appId) {
        registeredAppId = appId;
        return installed;
    }

    /** sendReq */
    public boolean a(j request) {
        if (!installed) {
            return false;
        }
        lastRequest = request;
        sent.add(request);
        return true;
    }
}
