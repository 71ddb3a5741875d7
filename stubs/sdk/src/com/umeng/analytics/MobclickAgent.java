/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent: records through com.umeng.a.b.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
        com.umeng.a.b.b(context);
    }

    public static void onPause(Context context) {
        com.umeng.a.b.a(context);
    }
}
