/*
 * Switches the open result dialog to its exit question. Nothing closes until the player answers.
 */
package com.lorridor.finance.kgame.ui;

import android.view.View;

/**
 * Asks whether to leave the game.
 */
class CloseGameClickListener implements View.OnClickListener {
    final M2001KGameA activity;

    CloseGameClickListener(M2001KGameA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.resultDialog.showExitChoice(true);
    }
}
