package com.lorridor.finance.trading.order;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

/**
 * Limit close: sends the stop-loss / take-profit order. Takes submitOrder's ten strings (action,
 * ticketid, code, units, side, price, stop-loss, token, username, market code); the take-profit
 * comes from the owner.
 */
class DateChangeListener extends AsyncTask<String, Void, String> {
	final LimitCloseFragment owner;

	DateChangeListener(LimitCloseFragment owner) {
		this.owner = owner;
	}

	@Override
	protected void onPreExecute() {
		owner.quoteModel.showProgress(owner.progressDialog, "订单提交中...");
	}

	@Override
	protected String doInBackground(String... a) {
		return owner.tradeClient.placeOrder(a[0], a[2], a[3], a[5], a[4], a[6], owner.takeProfitPrice, a[1], a[8], a[7]);
	}

	@Override
	protected void onPostExecute(String result) {
		if (owner.getActivity() == null) {
			return;
		}
		owner.quoteModel.hideProgress(owner.progressDialog);
		String msg = owner.tradeCodeHelper.translateError(result);
		Toast.makeText(owner.getActivity(), msg, Toast.LENGTH_SHORT).show();
		if ("PlaceOrder ok.".equalsIgnoreCase(msg)) {
			Intent intent = new Intent("android.intent.action.fx678trading.tmainchangehost");
			intent.putExtra("changehost", "marketopenok");
			owner.getActivity().sendBroadcast(intent);
			owner.getActivity().finish();
		}
	}
}
