/*
 * Stand-in for the Umeng push SDK's PushAgent. Enabling registers the device: a registration id
 * is made once and kept in the preferences file "umeng_push_standin"; disabling keeps the id but
 * marks push off. A tapped notification (notificationClicked, which stands for the system
 * delivering and the user tapping one) goes to the app's click handler while push is enabled.
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {

    static final String PREFS = "umeng_push_standin";

    private static UmengNotificationClickHandler clickHandler;

    private final Context context;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static PushAgent getInstance(Context context) {
        return new PushAgent(context);
    }

    public void enable() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit().putBoolean("enabled", true);
        if (prefs.getString("registration_id", "").length() == 0) {
            editor.putString("registration_id", UUID.randomUUID().toString().replace("-", ""));
        }
        editor.commit();
    }

    public void disable() {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("enabled", false).commit();
    }

    public boolean isEnabled() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("enabled", false);
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    /** A notification with this message was tapped. */
    public void notificationClicked(UMessage message) {
        if (isEnabled() && clickHandler != null) {
            clickHandler.handleMessage(context, message);
        }
    }
}
