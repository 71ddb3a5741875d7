package com.lorridor.finance.trading.errors;

import android.content.Context;

/**
 * Instrument codes and display names per exchange key, from the string arrays
 * {@code trading_codes_<key>} and {@code trading_names_<key>} (key lower-cased). The code order is
 * the order of the trade server's quote lines, so a quote row's position is a spinner position.
 */
public class InstrumentNames {

	private static String[] array(Context context, String kind, String key) {
		if (context == null || key == null) {
			return new String[0];
		}
		int id = context.getResources().getIdentifier("trading_" + kind + "_" + key.toLowerCase(), "array",
				context.getPackageName());
		return id == 0 ? new String[0] : context.getResources().getStringArray(id);
	}

	public static String[] getCodes(Context context, String key) {
		return array(context, "codes", key);
	}

	public static String[] getNames(Context context, String key) {
		return array(context, "names", key);
	}

	/** The display name of a code, or the code itself when the exchange does not list it. */
	public static String getName(Context context, String key, String code) {
		String[] codes = getCodes(context, key);
		String[] names = getNames(context, key);
		for (int i = 0; i < codes.length && i < names.length; i++) {
			if (codes[i].equals(code)) {
				return names[i];
			}
		}
		return code;
	}

	public static String nameOf(Context context, String key, String code) {
		return getName(context, key, code);
	}
}
