package com.lorridor.finance.core.tools;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Request signing and server time. Time values are unix seconds as Strings, corrected by the
 * server-to-device clock offset ("htsetting" / "unixtimedif", stored by UnixTimeSyncTask).
 * A signature is the hex MD5 digest of the signed text.
 */
public class SignUtil {

	/** Local time corrected to the server clock, in unix seconds. */
	public static String currentTime(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("htsetting", Context.MODE_MULTI_PROCESS);
		return String.valueOf(System.currentTimeMillis() / 1000 + prefs.getInt("unixtimedif", 0));
	}

	public static String getServerTime(Context context) {
		return currentTime(context);
	}

	public static String getTimestamp(Context context) {
		return currentTime(context);
	}

	public static String getTime(Context context) {
		return currentTime(context);
	}

	public static String getTimeParam(Context context) {
		return currentTime(context);
	}

	public static String timestamp(Context context) {
		return currentTime(context);
	}

	public static String createNonce(Context context) {
		return currentTime(context);
	}

	public static String getToken(Context context) {
		return currentTime(context);
	}

	public static String getUser(Context context) {
		return currentTime(context);
	}

	/** A stable id for this installation, made once and kept in "htsetting". */
	public static String getDeviceId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("htsetting", Context.MODE_MULTI_PROCESS);
		String id = prefs.getString("device_id", "");
		if (id.length() == 0) {
			id = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("device_id", id).commit();
		}
		return id;
	}

	public static String getDeviceToken(Context context) {
		return getDeviceId(context);
	}

	public static String sign(String text) {
		return HashUtil.hash(text);
	}

	/** Signs the device token. */
	public static String sign(Context context) {
		return sign(getDeviceToken(context));
	}

	public static String createSign(String text) {
		return sign(text);
	}

	public static String encode(String text) {
		return sign(text);
	}

	public static String encodeTimestamp(String time) {
		return sign(time);
	}

	/** A non-negative int as a decimal String (for notification ids). */
	public static String hash(String text) {
		return String.valueOf(text.hashCode() & 0x7fffffff);
	}

	/** Unix seconds as "MM-dd HH:mm"; anything else is returned as it is. */
	public static String formatTime(String unixSecs) {
		return formatWithPattern(unixSecs, "MM-dd HH:mm");
	}

	/**
	 * Unix seconds relative to a reference time (unix seconds): "刚刚" under a minute, minutes or
	 * hours ago within a day, else "MM-dd HH:mm".
	 */
	public static String formatTime(String reference, String unixSecs) {
		try {
			long diff = Long.parseLong(reference.trim()) - Long.parseLong(unixSecs.trim());
			if (diff < 60) {
				return "刚刚";
			}
			if (diff < 3600) {
				return diff / 60 + "分钟前";
			}
			if (diff < 86400) {
				return diff / 3600 + "小时前";
			}
		}
		catch (Exception e) {
			// an unreadable reference falls back to the plain date
		}
		return formatTime(unixSecs);
	}

	public static String formatWith(String unixSecs, String pattern) {
		return formatWithPattern(unixSecs, pattern);
	}

	public static String formatWithPattern(String unixSecs, String pattern) {
		try {
			long secs = Long.parseLong(unixSecs.trim());
			return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(secs * 1000));
		}
		catch (Exception e) {
			return unixSecs;
		}
	}

	/** The item's own source, or the list's source when the item names none. */
	public static String formatSource(String listSource, String itemSource) {
		if (itemSource != null && itemSource.length() > 0) {
			return itemSource;
		}
		return listSource == null ? "" : listSource;
	}
}
