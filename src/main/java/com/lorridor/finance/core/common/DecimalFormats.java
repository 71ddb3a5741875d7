package com.lorridor.finance.core.common;

/**
 * Shared values of the core helpers: the app's cache folder as an absolute path (bitmaps go
 * under cacheDir/cache), set by MyApplication when the app starts.
 */
public class DecimalFormats {

	public static String cacheDir;
}
