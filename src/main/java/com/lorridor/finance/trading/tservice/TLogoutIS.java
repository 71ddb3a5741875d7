package com.lorridor.finance.trading.tservice;

import android.app.IntentService;
import android.content.Intent;

import com.lorridor.finance.trading.errors.TradeService;

/**
 * Ends the trade session on the server when the trading desk is left.
 */
public class TLogoutIS extends IntentService {

	public TLogoutIS() {
		super("TLogoutIS");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			new TradeService(this, intent.getStringExtra("marketcode"))
					.logout(intent.getStringExtra("username"), intent.getStringExtra("token"));
		}
	}
}
