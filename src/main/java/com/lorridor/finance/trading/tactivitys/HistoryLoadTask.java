/*
 * Loads trade history for one date token in the background. Before the run it starts the refresh
 * spinner; on a worker thread it queries records for the activity's user with type "3" and the
 * token and stores them in rawRecords; afterwards it stops the spinner and posts 902 so the list
 * refreshes.
 */
package com.lorridor.finance.trading.tactivitys;

import android.os.AsyncTask;

import com.lorridor.finance.trading.errors.TradeService;

class HistoryLoadTask extends AsyncTask<String, Void, Void> {
    final Tab_HistoryA activity;

    HistoryLoadTask(Tab_HistoryA activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(String... params) {
        return this.loadHistory(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        this.onHistoryLoaded(result);
    }

    protected Void loadHistory(String... strings) {
        try {
            TradeService service = new TradeService(activity.getApplicationContext(), activity.marketCode);
            activity.rawRecords = service.queryRecords(activity.username, "3", strings[0]);
        } catch (Exception e) {
            // After a failed query, 900 shows the toast, but onPostExecute still runs and posts
            // 902, so the list refreshes from whatever records were already held.
            activity.sendMessage(900);
        }

        return null;
    }

    protected void onHistoryLoaded(Void result) {
        super.onPostExecute(result);
        activity.refreshLayout.setRefreshing(false);
        activity.sendMessage(902);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.refreshLayout.setRefreshing(true);
    }
}
