/*
 * On the timer thread, loads quotes for the owner's current selection, then posts 902 so
 * MarketRefreshHandler rebuilds the rows.
 */
package com.lorridor.finance.trading.order;

import java.util.TimerTask;

class MarketRefreshTask extends TimerTask {
    final MarketOpenFragment owner;

    MarketRefreshTask(MarketOpenFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.loadQuotes(owner.selected);
        owner.refreshHandler.sendEmptyMessage(902);
    }
}
