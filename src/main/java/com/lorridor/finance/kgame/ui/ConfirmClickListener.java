/*
 * Stores m2001_startdialog as true in the tlogin_config preferences, closes the start dialog, then
 * starts the first round through loadKline with all-null arguments.
 */
package com.lorridor.finance.kgame.ui;

import android.content.Context;
import android.view.View;

/**
 * "不再提示": switches the start dialog off, then loads the first round.
 */
class ConfirmClickListener implements View.OnClickListener {
    final M2001KGameA activity;
    final StartDialog dialog;

    ConfirmClickListener(M2001KGameA activity, StartDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // apply writes in the background, so the round starts without waiting for the disk.
        activity.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS).edit()
                .putBoolean("m2001_startdialog", true).apply();
        dialog.dismiss();
        activity.loadKline(null, null, null);
    }
}
