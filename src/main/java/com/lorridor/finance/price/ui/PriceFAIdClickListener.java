/*
 * Passes the clicked view's id to priceFA.selectTab, so one instance can serve every tab button.
 */
package com.lorridor.finance.price.ui;

import android.view.View;

class PriceFAIdClickListener implements View.OnClickListener {

	final PriceFA priceFA;

	PriceFAIdClickListener(PriceFA priceFA) {
		this.priceFA = priceFA;
	}

	@Override
	public void onClick(View v) {
		priceFA.selectTab(v.getId());
	}

}
