/*
 * Reads one entry from the app's manifest meta-data, and each successful read also stores the
 * version code, version name and package name in static fields. The instance getters return only
 * what the last successful read stored, so they give 0 or null until getMetaString has run once.
 */
package com.lorridor.finance.core.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * App参数，来自修改AndroidManifest.xml中的Meta段
 */
public class AppInfo {

	private static int versionCode;
	private static String versionName;
	private static String packageName;

	private static Object readMetaData(Context context, String key) {
		Object value = null;
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			// metaData holds the manifest's meta-data (UMENG_APPKEY, UMENG_MESSAGE_SECRET).
			value = appInfo.metaData.get(key);
			versionCode = packageInfo.versionCode;
			versionName = packageInfo.versionName;
			packageName = context.getPackageName();
		} catch (PackageManager.NameNotFoundException e) {
			value = null;
		}
		return value;
	}

	public static String getMetaString(Context context, String key) {
		Object value = readMetaData(context, key);
		// The meta-data entry must hold a String; a number or boolean stored under the key makes
		// this cast throw ClassCastException.
		return (String) value;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getPackageName() {
		return packageName;
	}

}
