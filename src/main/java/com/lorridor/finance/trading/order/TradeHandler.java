/*
 * Main-thread handler for PriceListFragment. Message 902 makes it call refreshQuotes, and every
 * other message code is ignored.
 */
package com.lorridor.finance.trading.order;

import android.os.Handler;
import android.os.Message;

class TradeHandler extends Handler {

    final PriceListFragment fragment;

    TradeHandler(PriceListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 902:
                fragment.refreshQuotes();
                break;
            default:
                break;
        }
    }
}
