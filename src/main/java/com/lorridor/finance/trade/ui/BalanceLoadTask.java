package com.lorridor.finance.trade.ui;

import android.os.AsyncTask;
import android.view.View;

/**
 * Loads the account's balance (after the server has settled expired orders) and hands it to the
 * personal centre's handler as message 1.
 */
class BalanceLoadTask extends AsyncTask<Void, Void, String> {

    final M2005PersonalCenter owner;

    BalanceLoadTask(M2005PersonalCenter owner) {
        this.owner = owner;
    }

    @Override
    protected void onPreExecute() {
        owner.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected String doInBackground(Void... params) {
        return owner.presenter.loadBalance();
    }

    @Override
    protected void onPostExecute(String reply) {
        owner.progressBar.setVisibility(View.GONE);
        if (owner.presenter.getResultCode(reply) == 0) {
            owner.handler.obtainMessage(1, owner.presenter.parseBalance(reply)).sendToTarget();
        }
    }
}
