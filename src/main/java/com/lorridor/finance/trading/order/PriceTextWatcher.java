package com.lorridor.finance.trading.order;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Limit close: the live close price becomes lastPrice, and the stop-loss and take-profit bands
 * follow it.
 */
class PriceTextWatcher implements TextWatcher {
	final LimitCloseFragment owner;

	PriceTextWatcher(LimitCloseFragment owner) {
		this.owner = owner;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) { }

	@Override
	public void afterTextChanged(Editable e) {
		if (e != null && !"".equals(e.toString()) && !".".equals(e.toString())) {
			owner.lastPrice = e.toString();
			owner.updateSlPrice(owner.lastPrice);
			owner.updateTpPrice(owner.lastPrice);
		}
	}
}
