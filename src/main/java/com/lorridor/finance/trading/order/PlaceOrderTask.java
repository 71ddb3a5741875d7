/*
 * Submits one order off the UI thread. onPreExecute shows the fragment's progress dialog.
 * doInBackground passes eight string arguments to the trade service and returns its reply, or a
 * fixed failure text if the call throws. onPostExecute then hides the dialog and shows the
 * translated reply in a toast. Only a translated reply matching "PlaceOrder ok." broadcasts a
 * change-host intent and finishes the activity.
 */
package com.lorridor.finance.trading.order;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

class PlaceOrderTask extends AsyncTask<String, Void, String> {

	final OrderFragment fragment;

	PlaceOrderTask(OrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onPostExecute(String result) {
		showResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		fragment.progressHelper.show(fragment.progressDialog,"订单提交中...");
	}

	@Override
	protected String doInBackground(String... args) {
		return placeOrder(args);
	}

	protected String placeOrder(String... args) {
		try {
			// Arguments are read by position and at least eight are needed; fewer throws inside
			// the try, so the caller gets the failure text instead.
			return fragment.tradeService.placeOrder(args[0], args[1], args[2], args[3], args[4], args[5], args[6], args[7]);
		} catch (Exception ex) {
			ex.printStackTrace();
			// Reports error code 900 to the fragment, in addition to returning the failure text
			// below.
			fragment.handleError(900);
		}
		return "获取数据异常";
	}
	
	protected void showResult(String result) {
		super.onPostExecute(result);
		fragment.progressHelper.hide(fragment.progressDialog);
		// The dialog is hidden first, but the toasts and the broadcast below need a live activity,
		// so a detached fragment stops here.
		if (fragment.getActivity() == null) return;
		
		String output = fragment.errorMessages.translateError(result);
		
		Toast.makeText(fragment.getActivity(), output, Toast.LENGTH_SHORT)
				.show();
		// Success is judged from the translated text, ignoring case, so it depends on
		// translateError mapping the service's success reply to exactly "PlaceOrder ok.".
		if (output != null && "PlaceOrder ok.".equalsIgnoreCase(output)) {
			Intent intent = new Intent();
			// Action and extra "changehost"="marketopenok" are what a receiver must match to learn
			// that the order went through.
			intent.setAction("android.intent.action.fx678trading.tmainchangehost");
			intent.putExtra("changehost", "marketopenok");
			Toast.makeText(fragment.getActivity(), "市价平仓成功", Toast.LENGTH_SHORT)
					.show();
			fragment.getActivity().sendBroadcast(intent);
			fragment.getActivity().finish();
		}

	}
}
