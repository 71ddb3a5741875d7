/*
 * Routes messages for FenbiFragment on the handler's thread. Code 903 carries a PriceData that
 * goes to onDataUpdate. Codes 915 and 916 show short toasts saying the item was added to, or
 * already exists in, the watchlist.
 */
package com.lorridor.finance.a1006.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lorridor.finance.market.data.PriceData;

final class FenbiHandler extends Handler {

	final FenbiFragment fragment;

	FenbiHandler(final FenbiFragment fragment) {
		super();
		this.fragment = fragment;
	}

	// 处理异步事件
	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		case 903:// 实时数据
			fragment.onDataUpdate((PriceData) msg.obj);
			break;
		case 915: {
			// 我的自选
            Toast.makeText(fragment.getActivity(), "已添加到我的自选中。", Toast.LENGTH_SHORT).show();
		}break;
			case 916: {
				// 我的自选
	            Toast.makeText(fragment.getActivity(), "我的自选中已有此项。", Toast.LENGTH_SHORT).show();
			}
		default:
			break;
		}

	}
}
