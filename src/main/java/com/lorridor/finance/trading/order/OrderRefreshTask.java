/*
 * On the timer thread, loads quotes for the owner's current selection, then posts 902 to the
 * owner's uiHandler.
 */
package com.lorridor.finance.trading.order;

import java.util.TimerTask;

class OrderRefreshTask extends TimerTask {
    final PriceListFragment owner;

    OrderRefreshTask(PriceListFragment owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        owner.loadQuotes(owner.selected);
        owner.uiHandler.sendEmptyMessage(902);
    }
}
