/*
 * Mirrors each usable edit of the limit price into the owner's price, then recomputes the stop
 * loss and take profit prices from it.
 */
package com.lorridor.finance.trading.order;

import android.text.Editable;
import android.text.TextWatcher;

class LimitPriceWatcher implements TextWatcher {
	final LimitOpenFragment owner;
	
	LimitPriceWatcher(LimitOpenFragment pkg) {
		this.owner = pkg;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) { }

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		if ("".equals(s.toString())) {}
	}

	@Override
	public void afterTextChanged(Editable e) {
		// Empty text or a lone dot is skipped, so the owner keeps its last usable price.
		if ((e != null) && (!"".equals(e.toString())) && (!".".equals(e.toString()))) {
			owner.price = e.toString();
			owner.updateSlPrice(owner.price);
			owner.updateTpPrice(owner.price);
		}
	}
}
