package com.lorridor.finance.trading.order;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Limit close: keeps the units text in units; an emptied field is stored as "0".
 */
class UnitsTextWatcher implements TextWatcher {
	final LimitCloseFragment owner;

	UnitsTextWatcher(LimitCloseFragment owner) {
		this.owner = owner;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) { }

	@Override
	public void afterTextChanged(Editable e) {
		owner.units = (e != null && !"".equals(e.toString())) ? e.toString() : "0";
	}
}
