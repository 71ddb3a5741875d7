package com.lorridor.finance.trading.order;

import android.view.View;

/**
 * Limit close's cancel button closes the hosting activity.
 */
class LimitCancelClickListener implements View.OnClickListener {
	final LimitCloseFragment owner;

	LimitCancelClickListener(LimitCloseFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.getActivity().finish();
	}
}
