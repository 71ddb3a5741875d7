/*
 * Handler that calls PositionListFragment.refreshPositions on the handler's thread when it
 * receives message 902; it ignores any other message code.
 */
package com.lorridor.finance.trading.order;

import android.os.Handler;
import android.os.Message;

class PositionHandler extends Handler {

	final PositionListFragment fragment;

	PositionHandler(PositionListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 902:
			fragment.refreshPositions();
			break;
		}
	}

}
