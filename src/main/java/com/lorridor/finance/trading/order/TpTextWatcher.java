/*
 * Mirrors a take-profit field into takeProfitPrice on either a limit-open or a limit-close
 * fragment. The constructor used decides which one.
 */
package com.lorridor.finance.trading.order;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the typed take-profit in the owner's takeProfitPrice; "0.00" (none) when empty or ".".
 */
class TpTextWatcher implements TextWatcher {
	/**
	 * Exactly one of these two owners is set by a constructor, and the other stays null.
	 */
	private LimitOpenFragment openOwner;
	private LimitCloseFragment closeOwner;

	TpTextWatcher(LimitOpenFragment owner) {
		this.openOwner = owner;
	}

	TpTextWatcher(LimitCloseFragment owner) {
		this.closeOwner = owner;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) { }

	@Override
	public void afterTextChanged(Editable e) {
		// For example, "" or "." gives "0.00", which means none, while "15.2" is kept as typed.
		String tp = (e == null || "".equals(e.toString()) || ".".equals(e.toString())) ? "0.00" : e.toString();
		if (openOwner != null) {
			openOwner.takeProfitPrice = tp;
		} else {
			closeOwner.takeProfitPrice = tp;
		}
	}
}
