/*
 * Turns message 902, posted by PositionRefreshTask after each query, into a refreshOrders call on
 * the handler's thread; other message codes are ignored.
 */
package com.lorridor.finance.trading.order;

import android.os.Handler;
import android.os.Message;

/**
 * A handler that eventually refreshes position data.
 */
class RefreshHandler extends Handler {
    final PositionFragment fragment;

    RefreshHandler(PositionFragment outer) {
        fragment = outer;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 902:
                fragment.refreshOrders();
                break;
        }
    }
}
