/*
 * Runs an order request for PositionListFragment off the UI thread. A progress dialog is shown
 * first, then orderLineStore.sendOrder receives eight string parameters in the background. The
 * reply becomes a toast and, on success, a refresh message.
 */
package com.lorridor.finance.trading.order;

import android.os.AsyncTask;
import android.widget.Toast;

/**
 * A task that cancels a pending order and then refreshes data.
 */
class CancelOrderTask extends AsyncTask<String, Integer, String> {
    final PositionListFragment fragment;

    CancelOrderTask(PositionListFragment pl) {
        fragment = pl;
    }

    @Override
    protected String doInBackground(String... params) {
        return sendCancel(params);
    }

    @Override
    protected void onPostExecute(String result) {
        onResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        fragment.tradeClient.show(fragment.progressDialog, "订单撤销中...");
    }

    protected String sendCancel(String... params) {
        String result = null;
        try {
            // params needs at least eight entries; any exception leaves result null, and that null
            // still goes on to onResult.
            result = fragment.orderLineStore.sendOrder(params[0], params[1], params[2], params[3], params[4],
                    params[5], params[6], params[7]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    protected void onResult(String result) {
        super.onPostExecute(result);
        fragment.tradeClient.dismiss(fragment.progressDialog);

        String message = fragment.accountStore.messageFor(result);
        // Only the text "PlaceOrder ok.", ignoring case, posts 902 to uiHandler; the toast below
        // also needs an attached activity.
        if (message != null && "PlaceOrder ok.".equalsIgnoreCase(message)) {
            fragment.uiHandler.sendEmptyMessage(902);
        }
        if (fragment.getActivity() != null) Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
