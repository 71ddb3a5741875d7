/*
 * Reacts to message 5655, which the heartbeat timer task posts, by starting the heartbeat service
 * with an intent carrying the activity's username, token and market code.
 */
package com.lorridor.finance.trading.tactivitys;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lorridor.finance.trading.tservice.THeartBeatIS;

class MainHeartBeatHandler extends Handler {
    final TMainA activity;

    MainHeartBeatHandler(TMainA activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 5655: {
                // The intent is rebuilt and stored on the activity on each tick, so each start
                // picks up the current username, token and market code.
                activity.serviceIntent = new Intent(activity, THeartBeatIS.class);
                activity.serviceIntent.putExtra("username", activity.username);
                activity.serviceIntent.putExtra("token", activity.token);
                activity.serviceIntent.putExtra("marketcode", activity.marketCode);
                activity.startService(activity.serviceIntent);
            }
            default:
                break;
        }
    }
}
