package com.lorridor.finance.core.tools;

import android.app.ActivityManager;
import android.content.Context;

import com.google.gson.Gson;
import com.lorridor.finance.market.data.PriceData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Quote helpers: number parsing, quote time formatting, quote JSON and exchange names.
 */
public class FinanceUtils {

	private static final String[] EXCHANGES = { "WGJS", "黄金", "WH", "外汇", "GJZS", "股指", "LME", "LME", "NYMEX",
			"NYMEX", "COMEX", "COMEX", "IPE", "IPE", "NYBOT", "纽约期货", "SGE", "上海黄金", "SHFE", "上海期货", "TJPME", "津贵所",
			"TMRE", "天矿所", "SHXME", "陕金所", "HBOT", "新华大宗", "SJCTM", "上海金山", "PMEC", "广贵所", "JZCEC", "九州商品",
			"CCDPT", "甬交所" };

	public FinanceUtils() {
	}

	/** The number in the text (thousands commas allowed), 0 when there is none. */
	public float parseFloatSafely(String text) {
		try {
			return Float.parseFloat(text.replace(",", "").trim());
		}
		catch (Exception e) {
			return 0f;
		}
	}

	/** Quote time (unix seconds) as "HH:mm:ss"; other text is returned as it is. */
	public String formatTime(String unixSecs) {
		return format(unixSecs, "HH:mm:ss");
	}

	/** Unix seconds as a K-line bar date, "yyyy-MM-dd HH:mm". */
	public String formatDateTime(String unixSecs) {
		return format(unixSecs, "yyyy-MM-dd HH:mm");
	}

	public String formatDateTime(long unixSecs) {
		return formatDateTime(String.valueOf(unixSecs));
	}

	private static String format(String unixSecs, String pattern) {
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(unixSecs.trim()) * 1000));
		}
		catch (Exception e) {
			return unixSecs;
		}
	}

	/** One quote from its JSON (through the given Gson, or a new one); null when unreadable. */
	public PriceData parseQuote(String json, Gson gson) {
		try {
			return (gson != null ? gson : new Gson()).fromJson(json, PriceData.class);
		}
		catch (Exception e) {
			return null;
		}
	}

	/** Whether the comma-joined list holds id as a whole item, not only inside a longer one. */
	public static boolean containsId(String ids, String id) {
		return ("," + ids + ",").contains("," + id + ",");
	}

	/** The display name of an exchange code, or the code itself when unknown. */
	public static String getExchangeName(String code) {
		for (int i = 0; i < EXCHANGES.length; i += 2) {
			if (EXCHANGES[i].equals(code)) {
				return EXCHANGES[i + 1];
			}
		}
		return code;
	}

	/** Whether the top activity of this app's task is the named class. */
	public static boolean isTopActivity(Context context, String className) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
				&& className.equals(tasks.get(0).topActivity.getClassName());
	}
}
