/*
 * Handler that calls OrderFragment.refreshPrice on the handler's thread when it receives message
 * 902; it ignores any other message code.
 */
package com.lorridor.finance.trading.order;

import android.os.Handler;
import android.os.Message;

class OrderHandler extends Handler {

	final OrderFragment fragment;

	OrderHandler(OrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 902:
			fragment.refreshPrice();
			break;
		}
	}

}
