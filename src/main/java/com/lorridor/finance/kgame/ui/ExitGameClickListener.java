/*
 * Sets exitAllowed on the activity before dismissing its result dialog and finishing it.
 */
package com.lorridor.finance.kgame.ui;

import android.view.View;

/**
 * Exit confirmed: leaves the game.
 */
class ExitGameClickListener implements View.OnClickListener {
    final M2001KGameA activity;

    ExitGameClickListener(M2001KGameA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitAllowed = true;
        activity.resultDialog.dismiss();
        activity.finish();
    }
}
