/*
 * Loads prices for its first string parameter in the background. It shows the fragment's loading
 * indicator before the load and hides it afterwards.
 */
package com.lorridor.finance.a1006.fragment;

import android.os.AsyncTask;

class PriceLoadTask extends AsyncTask<String, Void, Void> {
    final PriceListFragment fragment;

    PriceLoadTask(PriceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.os.AsyncTask
    protected Void doInBackground(String[] x) {
        return loadPrices(x);
    }

    @Override // android.os.AsyncTask
    protected void onPostExecute(Void x) {
        finishLoad(x);
    }

    @Override // android.os.AsyncTask
    protected void onPreExecute() {
        super.onPreExecute();
        this.fragment.loadDataListener.showLoading();
    }

    protected Void loadPrices(String... data) {
        try {
            // Only data[0] is used. A failure is logged and reported as code 900, and the task
            // still completes normally.
            this.fragment.requestData(data[0]);
        } catch (Exception ex) {
            ex.printStackTrace();
            this.fragment.sendMessageCode(900);
        }
        return null;
    }

    protected void finishLoad(Void input) {
        super.onPostExecute(input);
        this.fragment.loadDataListener.hideLoading();
        // This runs after every load, failed or not, so a 900 is always followed by 902, which
        // PriceFragmentHandler answers with refreshView.
        this.fragment.sendMessageCode(902);
    }
}
