/*
 * Sets the owner's productCode from the spinner selection and posts message 902.
 */
package com.lorridor.finance.trading.order;

import android.view.View;
import android.widget.AdapterView;

class MarketCodeSelectedListener implements AdapterView.OnItemSelectedListener {
	final MarketOpenFragment owner;
	
	MarketCodeSelectedListener(MarketOpenFragment pkg) {
		this.owner = pkg;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes codes directly, so codes must be in the same order as the names
		// shown in the spinner.
		owner.productCode = owner.codes[position];
		this.owner.postMessage(902);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {}
}
