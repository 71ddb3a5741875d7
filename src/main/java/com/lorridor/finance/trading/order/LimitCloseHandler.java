package com.lorridor.finance.trading.order;

import android.os.Handler;
import android.os.Message;

/**
 * Limit close: 902 rebuilds the quote rows and the price on the main thread.
 */
class LimitCloseHandler extends Handler {
	final LimitCloseFragment owner;

	LimitCloseHandler(LimitCloseFragment owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 902:
			owner.refreshList();
			break;
		}
	}
}
