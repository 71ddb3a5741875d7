/*
 * Wraps two SharedPreferences files behind static getters and setters: user settings in
 * "user_settings" and the signed-in account in "tlogin_config". Every call looks the file up again
 * from the Context, and every write uses commit, so it finishes before the setter returns. Several
 * public names forward to one key, so a value written under one name reads back under the other.
 * The account counts as signed in only while both username and password are non-empty.
 */
package com.lorridor.finance.mxxxx.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorridor.finance.core.tools.ImageUtils;

import java.math.BigInteger;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * The user's settings (preferences file "user_settings") and the signed-in account
 * ("tlogin_config", written by the login screens). Names that mean one value read and write the
 * same key: night mode (isNightMode, setNightMode, setToggleEnabled), push (isPushEnabled,
 * isNewsNotifyEnabled, setPushEnabled), the push token (get/set/savePushToken,
 * get/setDeviceToken).
 */
public class UserPrefs {

    /**
     * MODE_MULTI_PROCESS asks Android to reload the file when it has changed on disk, so a value
     * written by another process can be seen here.
     */
    private static SharedPreferences settings(Context context) {
        return context.getSharedPreferences("user_settings", Context.MODE_MULTI_PROCESS);
    }

    private static SharedPreferences account(Context context) {
        return context.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);
    }

    /**
     * These two overloads cover only boolean and String values; the int text size is written
     * through the editor directly in saveTextSize. commit's boolean result is not checked.
     */
    private static void put(Context context, String key, boolean value) {
        settings(context).edit().putBoolean(key, value).commit();
    }

    private static void put(Context context, String key, String value) {
        settings(context).edit().putString(key, value).commit();
    }

    // night mode

    public static boolean isNightMode(Context context) {
        return settings(context).getBoolean("night_mode", false);
    }

    public static void setNightMode(Context context, boolean on) {
        put(context, "night_mode", on);
    }

    /**
     * Another name for setNightMode; both write "night_mode".
     */
    public static void setToggleEnabled(Context context, boolean on) {
        setNightMode(context, on);
    }

    // first-run setup done

    public static void setReady(Context context, boolean ready) {
        put(context, "ready", ready);
    }

    // push

    public static boolean isPushEnabled(Context context) {
        // Defaults to true, so push counts as on until it is switched off. isNewsNotifyEnabled
        // returns this same value.
        return settings(context).getBoolean("push_enabled", true);
    }

    public static boolean isNewsNotifyEnabled(Context context) {
        return isPushEnabled(context);
    }

    public static void setPushEnabled(Context context, boolean on) {
        put(context, "push_enabled", on);
    }

    /**
     * Returns "" when no token is saved. getDeviceToken, setDeviceToken and savePushToken all go
     * through this one key.
     */
    public static String getPushToken(Context context) {
        return settings(context).getString("push_token", "");
    }

    public static void setPushToken(Context context, String token) {
        put(context, "push_token", token);
    }

    public static void savePushToken(Context context, String token) {
        setPushToken(context, token);
    }

    public static String getDeviceToken(Context context) {
        return getPushToken(context);
    }

    public static void setDeviceToken(Context context, String token) {
        setPushToken(context, token);
    }

    // live news and quote refresh

    public static boolean isSoundEnabled(Context context) {
        return settings(context).getBoolean("sound_enabled", true);
    }

    public static void setSoundEnabled(Context context, boolean on) {
        put(context, "sound_enabled", on);
    }

    public static String getNotificationSound(Context context) {
        return settings(context).getString("ringtone_uri", "");
    }

    public static void setRingtoneUri(Context context, String uri) {
        put(context, "ringtone_uri", uri);
    }

    public static String getRingtoneTitle(Context context) {
        // Falls back to a fixed title while no ringtone has been saved; the empty ringtone_uri
        // default goes with it.
        return settings(context).getString("ringtone_title", "默认");
    }

    public static void setRingtoneTitle(Context context, String title) {
        put(context, "ringtone_title", title);
    }

    /** "10", "5" (seconds) or "refresh_non_auto". */
    public static String getRefreshInterval(Context context) {
        // Defaults to "10". The value "refresh_non_auto" is not a number, so parsing the result as
        // seconds fails for it.
        return settings(context).getString("refresh_interval", "10");
    }

    public static void setRefreshInterval(Context context, String interval) {
        put(context, "refresh_interval", interval);
    }

    public static boolean isLiveSelfFreshEnabled(Context context) {
        return settings(context).getBoolean("live_self_fresh", true);
    }

    public static void setLiveSelfFreshEnabled(Context context, boolean on) {
        put(context, "live_self_fresh", on);
    }

    public static boolean isLiveStatusBarFreshEnabled(Context context) {
        return settings(context).getBoolean("live_statusbar_fresh", true);
    }

    /**
     * Despite its general name, this writes the status-bar key that isLiveStatusBarFreshEnabled
     * reads.
     */
    public static void setOptionEnabled(Context context, boolean on) {
        put(context, "live_statusbar_fresh", on);
    }

    public static boolean isLiveStateHighEnabled(Context context) {
        return settings(context).getBoolean("live_state_high", true);
    }

    /**
     * High alerts default to on, while the mid and low alerts below default to off.
     */
    public static void setHighAlertEnabled(Context context, boolean on) {
        put(context, "live_state_high", on);
    }

    public static boolean isLiveStateMidEnabled(Context context) {
        return settings(context).getBoolean("live_state_mid", false);
    }

    public static void setMidAlertEnabled(Context context, boolean on) {
        put(context, "live_state_mid", on);
    }

    public static boolean isLiveStateLowEnabled(Context context) {
        return settings(context).getBoolean("live_state_low", false);
    }

    public static void setLowAlertEnabled(Context context, boolean on) {
        put(context, "live_state_low", on);
    }

    // news

    /** 0 (smallest) to 4; -1 when none is saved. */
    public static int getTextSize(Context context) {
        // Read with getInt, so the key must hold an int; saveTextSize writes it with putInt to
        // match.
        return settings(context).getInt("text_size", -1);
    }

    public static void saveTextSize(Context context, int size) {
        settings(context).edit().putInt("text_size", size).commit();
    }

    public static void setMarketNewsVisited(Context context, boolean visited) {
        put(context, "market_news_visited", visited);
    }

    /** The cached watch-list prices for the widget, "" when none. */
    public static String getCustomJson(Context context) {
        // The JSON text is stored and returned as it is; "" means nothing is cached.
        return settings(context).getString("custom_json", "");
    }

    public static void setCustomJson(Context context, String json) {
        put(context, "custom_json", json);
    }

    /** The thumbnail to cache beside the advert, "0" for none. */
    public static String getThumbUrl(Context context) {
        // "0", not an empty string, marks that there is no thumbnail.
        return settings(context).getString("thumb_url", "0");
    }

    public static String getThumbTitle(Context context) {
        return settings(context).getString("thumb_title", "");
    }

    // account

    /**
     * What "password" keeps: a PBKDF2 hash of the password salted by the account, so the login
     * screens never store the password itself. Compare a typed password by hashing it the same way.
     */
    public static String passwordHash(String username, String password) {
        // PBKDF2 with HMAC-SHA1, 10000 iterations and a 256-bit output. The salt is
        // "tlogin_config:" plus the username, so one password hashes differently for each account,
        // and a hash made under one username does not match under another.
        try {
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(new PBEKeySpec(
                    password.toCharArray(), ("tlogin_config:" + username).getBytes("UTF-8"), 10000, 256)).getEncoded();
            // BigInteger(1, hash) reads the 32 bytes as a positive number, and %064x pads the
            // result to 64 hex digits. Leading zero bytes therefore survive: a hash starting with
            // 0x00 0x1f prints as "001f...".
            return String.format("%064x", new BigInteger(1, hash));
        } catch (Exception e) {
            // A null password fails at toCharArray and also ends up here, so callers get
            // IllegalStateException. A missing algorithm does the same.
            throw new IllegalStateException(e);
        }
    }

    public static boolean isLoggedIn(Context context) {
        // A missing key reads as "" through the default, so a file that was never written means
        // signed out. isDirectLogin returns the same answer.
        return !("".equals(account(context).getString("username", "")) || "".equals(account(context).getString("password", "")));
    }

    public static boolean isDirectLogin(Context context) {
        return isLoggedIn(context);
    }

    public static String getUsername(Context context) {
        return account(context).getString("username", "");
    }

    /**
     * Returns the username key unchanged.
     */
    public static String getMobile(Context context) {
        return getUsername(context);
    }

    public static String getUserId(Context context) {
        return account(context).getString("user_id", "");
    }

    public static String getToken(Context context) {
        return account(context).getString("token", "");
    }

    // avatar

    /** Where the avatar image is kept (downloaded or taken by the camera). */
    public static String getAvatarPath(Context context) {
        // A fixed file name inside the ImageUtils image directory, so every call returns the same
        // path.
        return ImageUtils.getImageDir(context) + "/avatar.jpg";
    }

    /** Where the cropped avatar is saved as PNG before upload. */
    public static String getAvatarSavePath(Context context) {
        return ImageUtils.getImageDir(context) + "/avatar_upload.png";
    }

    public static void setAvatarUrl(Context context, String url) {
        // Kept in the account file, beside username and token, not in the settings file.
        account(context).edit().putString("avatar_url", url).commit();
    }

    /** The uploaded avatar's url, "0" when the user has none. */
    public static String getAvatarFlag(Context context) {
        // "0" marks no avatar; getAvatarStatus returns this same value.
        return account(context).getString("avatar_url", "0");
    }

    public static String getAvatarStatus(Context context) {
        return getAvatarFlag(context);
    }
}
