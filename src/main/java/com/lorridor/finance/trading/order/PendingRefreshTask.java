/*
 * On each timer tick, replaces the fragment's rawLines with orderLineStore records for query "2",
 * then posts message 902 to its uiHandler.
 */
package com.lorridor.finance.trading.order;

import java.util.TimerTask;

/**
 * A task to refresh pending order list data.
 */
class PendingRefreshTask extends TimerTask {
    final PositionListFragment fragment;

    PendingRefreshTask(PositionListFragment outer) {
        fragment = outer;
    }

    @Override
    public void run() {
        fragment.rawLines = fragment.orderLineStore.queryRecords(fragment.username, "2");
        fragment.uiHandler.sendEmptyMessage(902);
    }
}
