/*
 * Watches the limit-close stop-loss field and mirrors its text into the fragment's stopLossPrice,
 * which the submit check reads.
 */
package com.lorridor.finance.trading.order;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Limit close: keeps the typed stop-loss in stopLossPrice; "0.00" (none) when empty or ".".
 */
class CalendarListAdapter implements TextWatcher {
	final LimitCloseFragment owner;

	CalendarListAdapter(LimitCloseFragment owner) {
		this.owner = owner;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) { }

	@Override
	public void afterTextChanged(Editable e) {
		// Only the exact texts "" and "." become "0.00", which submit treats as no stop-loss. A
		// typed "0" is kept as "0" and is checked as a real price.
		if (e == null || "".equals(e.toString()) || ".".equals(e.toString())) {
			owner.stopLossPrice = "0.00";
		} else {
			owner.stopLossPrice = e.toString();
		}
	}
}
