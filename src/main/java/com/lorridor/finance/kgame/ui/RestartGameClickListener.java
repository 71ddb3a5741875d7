package com.lorridor.finance.kgame.ui;

import android.view.View;

/**
 * Play next: a new round from a fresh balance.
 */
class RestartGameClickListener implements View.OnClickListener {
    final M2001KGameA activity;

    RestartGameClickListener(M2001KGameA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.resultDialog.dismiss();
        activity.resetRound();
        activity.loadKline(null, null, null);
    }
}
