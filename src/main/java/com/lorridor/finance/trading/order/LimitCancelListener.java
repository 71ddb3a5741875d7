/*
 * Finishes the owning fragment's activity on any click, closing the screen without placing an
 * order.
 */
package com.lorridor.finance.trading.order;

import android.view.View;

class LimitCancelListener implements View.OnClickListener {
	final LimitOpenFragment owner;
	
	LimitCancelListener(LimitOpenFragment pkg) {
		this.owner = pkg;
	}

	@Override
	public void onClick(View v) {
		owner.getActivity().finish();
	}
}
