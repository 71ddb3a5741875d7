/*
 * Keeps the owner's units equal to the units edit after each change.
 */
package com.lorridor.finance.trading.order;

import android.text.Editable;
import android.text.TextWatcher;

class LimitUnitsWatcher implements TextWatcher {
	final LimitOpenFragment owner;
	
	LimitUnitsWatcher(LimitOpenFragment pkg) {
		this.owner = pkg;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) { }

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

	@Override
	public void afterTextChanged(Editable e) {
		if ((e != null) && (!"".equals(e.toString()))) {
			owner.units = e.toString();
		} else {
			// An empty edit stores "0", which LimitSubmitListener then refuses as zero units.
			owner.units = "0";
		}
	}
}
