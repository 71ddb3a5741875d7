package com.lorridor.finance.trading.order;

import android.os.Handler;
import android.os.Message;

/**
 * Runs on the thread whose looper it was created on and rebuilds the quote rows when the refresh
 * task signals.
 */
class MarketRefreshHandler extends Handler {
    final MarketOpenFragment owner;

    MarketRefreshHandler(MarketOpenFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message m) {
        switch (m.what) {
            // 902 is the message code that MarketRefreshTask sends after each quote load.
            case 902:
                owner.buildQuoteRows();
                break;
        }
    }
}
