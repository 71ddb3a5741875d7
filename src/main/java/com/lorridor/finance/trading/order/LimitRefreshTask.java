/*
 * On each timer run, loads prices for refreshCode, then sends message 902 to refreshHandler once
 * loading has returned.
 */
package com.lorridor.finance.trading.order;

import java.util.TimerTask;

class LimitRefreshTask extends TimerTask {
	final LimitOpenFragment owner;
	
	LimitRefreshTask(LimitOpenFragment pkg) {
		this.owner = pkg;
	}

	@Override
	public void run() {
		owner.loadPrice(owner.refreshCode);
		owner.refreshHandler.sendEmptyMessage(902);
	}
}
