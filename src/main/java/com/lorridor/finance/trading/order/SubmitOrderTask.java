/*
 * Sends a market order off the main thread. onPreExecute creates the TradeService and shows the
 * progress dialog. doInBackground passes the order strings to placeOrder. onPostExecute hides the
 * dialog and shows the translated reply. On "PlaceOrder ok." it broadcasts the changehost intent
 * and finishes the activity.
 */
package com.lorridor.finance.trading.order;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.lorridor.finance.trading.errors.TradeService;

class SubmitOrderTask extends AsyncTask {
    final MarketOpenFragment owner;
    private TradeService tradeClient;

    SubmitOrderTask(MarketOpenFragment owner) {
        this.owner = owner;
    }
    @Override
    protected Object doInBackground(Object[] args) {
        return submitOrder((String[]) args);
    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((String) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        tradeClient = new TradeService(owner.getActivity(), owner.marketCode);
        owner.progressHelper.show(owner.progressDialog, "订单提交中...");
    }

    protected String submitOrder(String... args) {
        String response = null;
        try {
            // Only args[0] to args[6] are sent; any further entries are ignored.
            response = tradeClient.placeOrder(args[0], args[1], args[2], args[3], args[4], args[5], args[6]);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure it posts 900 and returns null, which still goes through showResult.
            owner.postMessage(900);
        }

        return response;
    }

    protected void showResult(String msg) {
        super.onPostExecute(msg);
        // Skips all UI work if the fragment was detached while the request ran.
        if (owner.getActivity() != null) {
            owner.progressHelper.dismiss(owner.progressDialog);
            final String errMsg = owner.resultParser.translateError(msg);
            Toast.makeText(owner.getActivity(), errMsg, Toast.LENGTH_SHORT).show();
            if (errMsg != null && "PlaceOrder ok.".equalsIgnoreCase(errMsg)) {
                Intent intent=new Intent();
                intent.setAction("android.intent.action.fx678trading.tmainchangehost");
                intent.putExtra("changehost", "marketopenok");
                owner.getActivity().sendBroadcast(intent);

                owner.getActivity().finish();
            }
        }
   }
}
