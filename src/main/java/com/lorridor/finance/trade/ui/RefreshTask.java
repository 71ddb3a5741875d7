package com.lorridor.finance.trade.ui;

import android.os.AsyncTask;

class RefreshTask extends AsyncTask {

    final M2005MainA owner;

    RefreshTask(M2005MainA owner) {
        this.owner = owner;
    }

    @Override
    protected Object doInBackground(Object[] strings) {
        return refresh((String[]) strings);
    }

    @Override
    protected void onPostExecute(Object str) {
        finishRefresh((Void) str);
    }

    protected Void refresh(String... strings) {
        try {
            // Errors are only printed. Message 1 is still sent, so applyQuotes runs on whatever
            // was fetched.
            owner.fetchQuotes();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    protected void finishRefresh(Void vcode) {
        super.onPostExecute(vcode);
        owner.handler.sendEmptyMessage(1);
    }
}
