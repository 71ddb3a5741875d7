/*
 * Sets the owner's side to "0" or "1" from the checked button, then posts message 902.
 */
package com.lorridor.finance.trading.order;

import android.widget.RadioGroup;

import com.lorridor.finance.R;

class MarketSideCheckListener implements RadioGroup.OnCheckedChangeListener {
	final MarketOpenFragment owner;
	
	MarketSideCheckListener(MarketOpenFragment pkg) {
		this.owner = pkg;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.buy_rb:
			owner.side = "0";
			break;
		case R.id.sell_rb:
			owner.side = "1";
		}
		// The shown price follows the new side only when updatePrice next runs, since it reads
		// side there.
		owner.postMessage(902);
	}
}
