/*
 * Forwards messages to static members of Line_tick_Fragment. Code 903 passes a PriceData to
 * refreshTicks, and code 111 notifies tickAdapter only when it exists.
 */
package com.lorridor.finance.a1006.fragment;

import android.os.Handler;
import android.os.Message;

import com.lorridor.finance.market.data.PriceData;

/**
 * 分时Handler
 */
final class TickHandler extends Handler {
    
	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		case 903:// 实时数据
			Line_tick_Fragment.refreshTicks((PriceData) msg.obj);// 实时价格
			break;
		case 111:// 刷新列表
			if (Line_tick_Fragment.tickAdapter != null) {
				Line_tick_Fragment.tickAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}

	}
}
