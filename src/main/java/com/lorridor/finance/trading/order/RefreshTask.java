/*
 * Timer task that loads the price for the OrderFragment's marketCode on the timer thread, then
 * posts message 902, which OrderHandler answers with refreshPrice.
 */
package com.lorridor.finance.trading.order;

import java.util.TimerTask;

class RefreshTask extends TimerTask {

	final OrderFragment fragment;

	RefreshTask(OrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.loadPrice(fragment.marketCode);
		fragment.uiHandler.sendEmptyMessage(902);

	}

}
