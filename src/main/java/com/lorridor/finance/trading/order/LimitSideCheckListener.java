/*
 * Switches the order side ("0" for the buy button, "1" for the sell button) and its matching
 * fields when a radio button is checked, then posts message 902.
 */
package com.lorridor.finance.trading.order;

import android.widget.RadioGroup;

import com.lorridor.finance.R;

class LimitSideCheckListener implements RadioGroup.OnCheckedChangeListener {
	final LimitOpenFragment owner;
	
	LimitSideCheckListener(LimitOpenFragment pkg) {
		this.owner = pkg;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.buy_rb:
			owner.side = "0";
			owner.showBuyFields();
			break;
		case R.id.sell_rb:
			owner.side = "1";
			owner.showSellFields();
		}
		// Stop loss and take profit are recomputed from the stored price, and only when the price
		// edit holds text.
		if (!owner.priceEdit.getText().toString().equals("")) {
			owner.updateSlPrice(owner.price);
			owner.updateTpPrice(owner.price);
		}
		LimitOpenFragment.postMessage(owner, 902);
	}
}
