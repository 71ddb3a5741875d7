/*
 * Refreshes the quote for the code passed as the first argument on a background thread, then, back
 * on the main thread, posts message 902 so AlertPriceA redraws its alert.
 */
package com.lorridor.finance.price.ui;

import android.os.AsyncTask;

/**
 * 后台刷新行情数据,完成后通知界面
 */
class BackgroundPriceTask extends AsyncTask<String, String, Void> {
    final AlertPriceA outer;

    BackgroundPriceTask(AlertPriceA alertPriceA) {
        this.outer = alertPriceA;
    }

    @Override
    protected Void doInBackground(String... params) {
        return postPrice(params);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        onPostTask(aVoid);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected Void postPrice(String... params) {
        try {
            outer.refreshQuote(params[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void onPostTask(Void aVoid) {
        super.onPostExecute(aVoid);
        // 通知刷新预警显示
        outer.handler.sendEmptyMessage(902);
    }
}
