/*
 * Click handler that closes the OrderFragment's hosting activity without doing anything else.
 */
package com.lorridor.finance.trading.order;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

	final OrderFragment fragment;

	CancelClickListener(OrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.getActivity().finish();
	}

}
