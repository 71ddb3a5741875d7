package com.lorridor.finance.trading.order;

import java.util.TimerTask;

/**
 * Limit close's quote poll: loads the quotes on the timer thread, then posts 902.
 */
class DatePickerCallback extends TimerTask {
	final LimitCloseFragment owner;

	DatePickerCallback(LimitCloseFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.loadPositions(owner.selected);
		owner.sendMessage(902);
	}
}
