/*
 * Fetches the instrument settings for the intent's market, user and token, and stores each code's
 * limit point and buy/sell offset under "limitpoint<code>" and "buyselldc<code>" in the shared
 * "ttrade_config" preferences. A failed fetch leaves the stored values unchanged.
 */
package com.lorridor.finance.trading.tservice;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lorridor.finance.trading.errors.TradeService;
import com.lorridor.finance.trading.model.ConfigItem;

import java.util.ArrayList;

/**
 * Fetches the instrument settings once per trade session and keeps each code's limit point and
 * buy/sell offset in the "ttrade_config" preferences the order screens read.
 */
public class TConfigIS extends IntentService {

	public TConfigIS() {
		super("TConfigIS");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		ArrayList<String> lines = new TradeService(this, intent.getStringExtra("marketcode"))
				.fetchConfig(intent.getStringExtra("username"), intent.getStringExtra("token"));
		// fetchConfig returns null on any failure, so nothing is written or cleared.
		if (lines == null) {
			return;
		}
		SharedPreferences.Editor editor = getSharedPreferences("ttrade_config", Context.MODE_MULTI_PROCESS).edit();
		for (String line : lines) {
			// Lines with no "|", or with "|" first, are skipped. This keeps plain lines out of the
			// settings.
			if (line.indexOf("|") > 0) {
				// The -1 limit keeps trailing empty fields, so "A|b|c|d|e|f|g|" still yields 8
				// fields, with an empty f[7].
				String[] f = line.split("\\|", -1);
				// Fields 0, 6 and 7 are read, so shorter records would index past the end.
				if (f.length < 8) {
					continue;
				}
				ConfigItem item = new ConfigItem();
				item.setCode(f[0]);
				item.setLimitPoint(f[6]);
				item.setBuySellDc(f[7]);
				editor.putString("limitpoint" + item.getCode(), item.getLimitPoint());
				editor.putString("buyselldc" + item.getCode(), item.getBuySellDc());
			}
		}
		// Every key is applied in one synchronous commit, which is acceptable on this worker
		// thread.
		editor.commit();
	}
}
