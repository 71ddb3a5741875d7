package com.lorridor.finance.trading.tservice;

import android.app.IntentService;
import android.content.Intent;

import com.lorridor.finance.trading.errors.TradeErrorMessages;
import com.lorridor.finance.trading.errors.TradeService;
import com.lorridor.finance.trading.tactivitys.TLoginA;

/**
 * Keeps the trade login alive (TMainA starts it every 7 s). When the server says the session is
 * gone, it closes the trading screens and opens the trade login, which shows why.
 */
public class THeartBeatIS extends IntentService {

	public THeartBeatIS() {
		super("THeartBeatIS");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		String reply = new TradeService(this, intent.getStringExtra("marketcode"))
				.heartBeat(intent.getStringExtra("username"), intent.getStringExtra("token"));
		if ("-1019".equals(reply) || "-1020".equals(reply) || "-1022".equals(reply) || "-1028".equals(reply)
				|| "-1007".equals(reply) || "-1034".equals(reply)) {
			sendBroadcast(new Intent("android.intent.action.fx678trading.tmainclose"));
			Intent login = new Intent(this, TLoginA.class);
			login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			login.putExtra("content", new TradeErrorMessages().translateError(reply));
			startActivity(login);
		}
	}
}
