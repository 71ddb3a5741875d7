/*
 * Stand-in for the Umeng push SDK's UmengRegistrar: the registration id PushAgent.enable() made,
 * or "" while the device has never been registered.
 */
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

    public static String getRegistrationId(Context context) {
        return context.getSharedPreferences(PushAgent.PREFS, Context.MODE_PRIVATE).getString("registration_id", "");
    }
}
