/*
 * Applies KlineView's game events to M2001KGameA on the main thread, reading and changing the
 * activity's price, position and dialog fields directly. Only message 292 reads msg.obj, as a
 * KGameData bar.
 */
package com.lorridor.finance.kgame.ui;

import android.os.Handler;
import android.os.Message;

import com.lorridor.finance.R;
import com.lorridor.finance.m2001.data.KGameData;

/**
 * The game's main-thread messages: 292 a new bar, 293 the round is over, 294 the player paused.
 */
class GameHandler extends Handler {
    final M2001KGameA activity;

    GameHandler(M2001KGameA activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 292:
                // The bar's close is parsed as a float. Profit is refreshed only while a position
                // is open, that is, while positionMode is not 0.
                activity.currentPrice = Float.parseFloat(((KGameData) msg.obj).getClose());
                if (activity.positionMode != 0) {
                    activity.updateDisplayProfit();
                }
                break;
            case 293:
                // A position still open at the end is closed at the last bar's price.
                if (activity.positionMode != 0) {
                    // canTrade is turned on before closePosition runs, and both happen before the
                    // result dialog shows.
                    activity.canTrade = true;
                    activity.closePosition();
                }
                activity.showResultDialog();
                activity.loadRecords();
                break;
            case 294:
                // A new EndDialog replaces resultDialog, which the exit and close listeners later
                // use. It must be shown before showExitChoice and findViewById, because its views
                // exist only after its onCreate sets the layout.
                EndDialog dialog = new EndDialog(activity, R.style.M2001EndDialog);
                activity.resultDialog = dialog;
                dialog.setCancelable(false);
                dialog.show();
                dialog.showExitChoice(true);
                dialog.findViewById(R.id.m2001_btn_exit_ok).setOnClickListener(new ExitGameClickListener(activity));
                dialog.findViewById(R.id.m2001_btn_exit_cancel).setOnClickListener(new ReplayGameClickListener(activity));
                break;
        }
    }
}
