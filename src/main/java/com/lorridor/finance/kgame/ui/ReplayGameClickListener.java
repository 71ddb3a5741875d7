package com.lorridor.finance.kgame.ui;

import android.view.View;

/**
 * Exit cancelled: back to the game.
 */
class ReplayGameClickListener implements View.OnClickListener {
    final M2001KGameA activity;

    ReplayGameClickListener(M2001KGameA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A paused round goes on; after the last bar the result shows again.
        if (activity.klineView.isRunning()) {
            activity.resultDialog.dismiss();
            activity.setPaused(false);
        } else {
            activity.resultDialog.showExitChoice(false);
        }
    }
}
