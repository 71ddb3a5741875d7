/*
 * Stand-in for the Weibo share SDK (the app is not on this host), under the names the app calls.
 * It keeps what the app sends so a run can see it.
 */
package com.sina.weibo.sdk.b;

import java.util.UUID;

/** Stand-in for Utility: a() generates a GUID. */
public class c {
    public static String a() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
