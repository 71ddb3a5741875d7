/*
 * Copies the stop loss edit into the owner's stopLossPrice after each change.
 */
package com.lorridor.finance.trading.order;

import android.text.Editable;
import android.text.TextWatcher;

class LimitStopLossWatcher implements TextWatcher {
	final LimitOpenFragment owner;
	
	LimitStopLossWatcher(LimitOpenFragment pkg) {
		this.owner = pkg;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) { }

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

	@Override
	public void afterTextChanged(Editable e) {
		// Empty text or a lone dot becomes "0.00", which LimitSubmitListener reads as no stop loss
		// and so skips its bound check.
		if ((e == null) || ("".equals(e.toString())) || (".".equals(e.toString()))) {
			owner.stopLossPrice = "0.00";
		} else {
			owner.stopLossPrice = e.toString();
		}
	}
}
