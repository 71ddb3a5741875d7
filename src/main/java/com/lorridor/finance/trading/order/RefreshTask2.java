package com.lorridor.finance.trading.order;

import java.util.TimerTask;

/**
 * Timer task. Loads quotes on the timer thread, then posts 902 so the rows are built on the
 * handler's thread.
 */
class RefreshTask2 extends TimerTask {
    final MarketOpenFragment owner;

    RefreshTask2(MarketOpenFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.loadQuotes(owner.selected);
        owner.refreshHandler.sendEmptyMessage(902);
    }
}
