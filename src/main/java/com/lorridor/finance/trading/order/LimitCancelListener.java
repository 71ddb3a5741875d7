package com.lorridor.finance.trading.order;

import android.view.View;

/**
 * The cancel button closes the whole hosting activity, not just this fragment.
 */
class LimitCancelListener implements View.OnClickListener {
	final LimitOrderFragment owner;
	
	LimitCancelListener(LimitOrderFragment pkg) {
		this.owner = pkg;
	}

	@Override
	public void onClick(View v) {
		owner.getActivity().finish();
	}
}
