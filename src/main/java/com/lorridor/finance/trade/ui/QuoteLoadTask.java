package com.lorridor.finance.trade.ui;

import android.os.AsyncTask;

/**
 * Fetches the five symbols' quotes off the main thread, then has the handler apply them
 * (message 1: digits and decimals onto the symbol list).
 */
class QuoteLoadTask extends AsyncTask<Void, Void, Void> {

    final M2005MainA owner;

    QuoteLoadTask(M2005MainA owner) {
        this.owner = owner;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            owner.fetchQuotes();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        owner.handler.sendEmptyMessage(1);
    }
}
