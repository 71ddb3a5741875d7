/*
 * Loads data for Line_time_Fragment off the main thread. It shows the loading indicator, calls
 * runLoadTickData with the first two string parameters on a worker thread, then hides the
 * indicator and posts message 902 on the main thread. A failed load posts 900 and still goes
 * through the same finish steps.
 */
package com.lorridor.finance.a1006.fragment;

import android.os.AsyncTask;

/**
 * 数据请求線程
 * 
 * 
 */
class LoadDataTask extends AsyncTask<String, Integer, Void> {

    final Line_time_Fragment owner;

    LoadDataTask(Line_time_Fragment owner) {
        this.owner = owner;
    }

    @Override
    protected Void doInBackground(String... params) {

        return fetchData(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        finishLoad(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        owner.loadListener.showLoading();
    }

    protected Void fetchData(String... params) {
        try {
            // params needs at least two entries; with fewer, the index error is caught here like
            // any other failure and becomes message 900.
            Line_time_Fragment.runLoadTickData(owner, params[0], params[1]);

        } catch (Exception e) {
            e.printStackTrace();
            owner.postMessage(900);
        }

        return null;
    }

    protected void finishLoad(Void result) {
        // hideLoading and message 902 still run after a failed fetch, so a failure is followed by
        // a redraw from old data.
        super.onPostExecute(result);
        owner.loadListener.hideLoading();
        owner.postMessage(902);
    }
}
