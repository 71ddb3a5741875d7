/*
 * Handles messages for an order fragment on the thread whose looper it was built on: 111 refreshes
 * the adapter if present, and 903 hands the PriceData in msg.obj to a new ReloadThread.
 */
package com.lorridor.finance.trade.ui;

import android.os.Handler;
import android.os.Message;

import com.lorridor.finance.market.data.PriceData;

class MessageHandler extends Handler {

    final OrderFragment host;

    MessageHandler(OrderFragment host) {
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 111:
                if (host.adapter != null) {
                    host.adapter.notifyDataSetChanged();
                }
                break;
            case 903:
                PriceData quote = (PriceData) msg.obj;
                ReloadThread reload = new ReloadThread(this, quote);
                reload.start();
                break;
        }
    }

}
