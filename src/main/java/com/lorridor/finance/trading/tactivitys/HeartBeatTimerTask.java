/*
 * Timer task whose each run posts an empty message 5655 to the main activity's handler, so the
 * handling happens on that handler's thread and not on the timer's thread.
 */
package com.lorridor.finance.trading.tactivitys;

import java.util.TimerTask;

class HeartBeatTimerTask extends TimerTask {
    final TMainA activity;

    HeartBeatTimerTask(TMainA activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(5655);
    }
}
