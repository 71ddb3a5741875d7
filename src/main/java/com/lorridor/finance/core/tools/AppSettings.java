package com.lorridor.finance.core.tools;

/**
 * The app-wide settings holder (the server address itself lives in market.data.ServerConfig).
 */
public class AppSettings {

	private static final AppSettings instance = new AppSettings();

	public static AppSettings getInstance() {
		return instance;
	}
}
