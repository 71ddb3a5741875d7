/*
 * Sets the price list title from messages. Codes 936 and 937 both put the message object, cast to
 * String, into the title view, and other codes are ignored.
 */
package com.lorridor.finance.trading.tactivitys;

import android.os.Handler;
import android.os.Message;

class PriceListHandler extends Handler {
    final TPriceListA activity;

    PriceListHandler(TPriceListA activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 936:
            case 937:
                activity.titleView.setText((String) msg.obj);
                break;
            default:
                break;
        }
    }
}
