/*
 * On each timer tick, replaces the fragment's rawPositions with tradeService records for query "1"
 * and posts 902 so RefreshHandler reparses them.
 */
package com.lorridor.finance.trading.order;

import java.util.TimerTask;

/**
 * A task to refresh position data.
 */
class PositionRefreshTask extends TimerTask {
    final PositionFragment fragment;

    PositionRefreshTask(PositionFragment outer) {
        fragment = outer;
    }

    @Override
    public void run() {
        fragment.rawPositions = fragment.tradeService.queryRecords(fragment.username, "1");
        fragment.handler.sendEmptyMessage(902);
    }
}
