package com.lorridor.finance.mxxxx.prefs;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserPrefsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theSettingsSwitchAndLogoAShareTheNightMode() {
        assertFalse(UserPrefs.isNightMode(context));
        UserPrefs.setNightMode(context, true); // LogoA, first run
        assertTrue(UserPrefs.isNightMode(context));
        UserPrefs.setToggleEnabled(context, false); // account/ui/SettingToggleListener
        assertFalse(UserPrefs.isNightMode(context));
    }

    @Test
    public void pushTokenAndSwitchAreOneValueEach() {
        UserPrefs.savePushToken(context, "tok1"); // MainA
        assertEquals("tok1", UserPrefs.getDeviceToken(context)); // account/ui/PushSwitchListener
        UserPrefs.setDeviceToken(context, "tok2");
        assertEquals("tok2", UserPrefs.getPushToken(context));

        assertTrue(UserPrefs.isNewsNotifyEnabled(context));
        UserPrefs.setPushEnabled(context, false);
        assertFalse(UserPrefs.isPushEnabled(context));
        assertFalse(UserPrefs.isNewsNotifyEnabled(context));
    }

    @Test
    public void loggedInMeansTheLoginScreenStoredNameAndPassword() {
        assertFalse(UserPrefs.isLoggedIn(context));
        context.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS).edit()
                .putString("username", "13800000000").putString("password", "pw").commit();
        assertTrue(UserPrefs.isLoggedIn(context));
        assertEquals("13800000000", UserPrefs.getMobile(context));
    }
}
