/*
 * Thread that passes one price update to the trading activity's updateOrderPrice, so that call
 * runs off the handler's thread.
 */
package com.lorridor.finance.trade.ui;

import com.lorridor.finance.market.data.PriceData;

class OrderThread extends Thread {

    final MainMessageHandler owner;
    final PriceData data;

    OrderThread(MainMessageHandler owner,PriceData data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void run() {
        owner.owner.updateOrderPrice(data);

    }
}
