/*
 * Places a limit order off the UI thread. onPreExecute builds the TradeService client and shows
 * the progress dialog, and doInBackground sends nine strings to placeOrder. onPostExecute hands
 * the reply to handleResult, which hides the dialog, shows the translated message and, on success,
 * broadcasts and finishes the activity.
 */
package com.lorridor.finance.trading.order;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.lorridor.finance.trading.errors.TradeService;

class LimitPlaceOrderTask extends AsyncTask<String, Void, String> {
	private TradeService tradeClient;
	final LimitOpenFragment owner;
	
	LimitPlaceOrderTask(LimitOpenFragment pkg) {
		this.owner = pkg;
	}

	@Override
	protected String doInBackground(String[] args) {
		return this.requestOrder(args);
	}

	@Override
	protected void onPostExecute(String result) {
		this.handleResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		this.tradeClient = new TradeService(this.owner.getActivity(), this.owner.marketCode);
		this.owner.progressHelper.showProgress(this.owner.progressDialog, "订单提交中...");
	}

	/**
	 * Any exception is caught here, including one from fewer than nine arguments; the owner then
	 * gets message 900 and the result stays null.
	 */
	protected String requestOrder(String[] args) {
		String result = null;
		try {
			result = this.tradeClient.placeOrder(args[0], args[1], args[2],
					args[3], args[4], args[5], args[6], args[7], args[8]);
		} catch (Exception e) {
			e.printStackTrace();
			LimitOpenFragment.postMessage(owner, 900);
		}
		return result;
	}

	protected void handleResult(String result) {
		super.onPostExecute(result);
		this.owner.progressHelper.dismissProgress(this.owner.progressDialog);
		// Returning here once the fragment has lost its activity keeps the toast and broadcast
		// from running without a context.
		if (this.owner.getActivity() == null) return;

		String msg = this.owner.resultParser.translateError(result);
		Toast.makeText(this.owner.getActivity(), msg, Toast.LENGTH_SHORT).show();

		// Only the translated text "PlaceOrder ok.", in any letter case, counts as success; any
		// other message leaves the screen open.
		if ((msg != null) && ("PlaceOrder ok.".equalsIgnoreCase(msg))) {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.fx678trading.tmainchangehost");
			intent.putExtra("changehost", "limitopenok");
			this.owner.getActivity().sendBroadcast(intent);

			this.owner.getActivity().finish();
		}
	}
}
