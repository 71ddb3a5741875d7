package com.lorridor.finance.trade.ui;

import android.os.AsyncTask;

class RefreshTask extends AsyncTask {

    final M2005MainA owner;

    RefreshTask(M2005MainA owner) {
        this.owner = owner;
    }

    @Override
    protected Object doInBackground(Object[] strings) {
        return refresh();
    }

    @Override
    protected void onPostExecute(Object str) {
        finishRefresh((Void) str);
    }

    protected Void refresh(String... strings) {
        try {
            // Errors are only printed. Message 6 is still sent, so the balance held (the server's,
            // or the starting one when none came) is saved.
            String reply = owner.orderPresenter.loadBalance();
            if (owner.orderPresenter.getResultCode(reply) == 0) {
                owner.balance = owner.orderPresenter.parseBalance(reply);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    protected void finishRefresh(Void vcode) {
        super.onPostExecute(vcode);
        owner.handler.sendEmptyMessage(6);
    }
}
