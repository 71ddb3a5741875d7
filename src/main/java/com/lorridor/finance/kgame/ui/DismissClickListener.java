/*
 * Closes the start dialog and calls loadKline with null arguments, like ConfirmClickListener, but
 * writes no preference.
 */
package com.lorridor.finance.kgame.ui;

import android.view.View;

/**
 * Closes the start dialog and loads the first round.
 */
class DismissClickListener implements View.OnClickListener {
    final M2001KGameA activity;
    final StartDialog dialog;

    DismissClickListener(M2001KGameA activity, StartDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.loadKline(null, null, null);
    }
}
