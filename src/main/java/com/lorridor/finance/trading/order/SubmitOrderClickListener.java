/*
 * Click handler that validates the OrderFragment's current fields before ordering. It stops with a
 * toast when the lot count is "0" or no price has arrived yet. Otherwise it passes the eight
 * fields to placeOrder in a fixed order.
 */
package com.lorridor.finance.trading.order;

import android.view.View;
import android.widget.Toast;

class SubmitOrderClickListener implements View.OnClickListener {

	final OrderFragment fragment;

	SubmitOrderClickListener(OrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Only the exact string "0" is rejected; values such as "0.0" or "" pass this check.
		if ("0".equals(fragment.lots)) {
			Toast.makeText(fragment.getActivity(), "手数不能为0",
					Toast.LENGTH_SHORT).show();
		} else if (fragment.price == null) {
			Toast.makeText(fragment.getActivity(), "等待价格初始化",
					Toast.LENGTH_SHORT).show();
		} else {
			fragment.placeOrder(fragment.code, fragment.buySell, fragment.lots,
					fragment.price, fragment.sl, fragment.tp, fragment.limit,
					fragment.extra);
		}
	}

}
