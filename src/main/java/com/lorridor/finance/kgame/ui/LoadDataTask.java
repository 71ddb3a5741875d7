package com.lorridor.finance.kgame.ui;

import android.os.AsyncTask;
import android.widget.Toast;

/**
 * Loads a random chart (refreshData) off the main thread, then starts the chart; a failed load is
 * told, and Back may then leave.
 */
class LoadDataTask extends AsyncTask<String, Void, Void> {
    final M2001KGameA activity;

    LoadDataTask(M2001KGameA activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.progressDialog.setMessage("正在加载K线...");
        activity.progressDialog.show();
    }

    @Override
    protected Void doInBackground(String... params) {
        activity.refreshData(params[0], params[1], params[2]);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        if (activity.records == null || activity.records.isEmpty()) {
            activity.exitAllowed = true;
            Toast.makeText(activity, "数据加载失败，请稍候重试", Toast.LENGTH_LONG).show();
            return;
        }
        activity.klineView.start(activity.records);
    }
}
