/*
 * Runs the owner's refreshSummary when message 902 arrives on this handler's thread; every other
 * message is ignored.
 */
package com.lorridor.finance.trading.order;

import android.os.Handler;
import android.os.Message;

class LimitRefreshHandler extends Handler {
	final LimitOpenFragment owner;
	
	LimitRefreshHandler(LimitOpenFragment pkg) {
		this.owner = pkg;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 902:
			owner.refreshSummary();
			break;
		}
	}
}
