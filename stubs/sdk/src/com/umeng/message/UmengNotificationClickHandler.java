/*
 * Stand-in for the Umeng push SDK's notification click handler: the app overrides
 * dealWithCustomAction to open what a tapped notification names.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void handleMessage(Context context, UMessage message) {
        dealWithCustomAction(context, message);
    }

    public void dealWithCustomAction(Context context, UMessage message) {
    }
}
