/*
 * Calls showIndexPopup on the PriceFA it was built with each time the bound view is clicked.
 */
package com.lorridor.finance.price.ui;

import android.view.View;

class PriceFAButtonClickListener implements View.OnClickListener {

	final PriceFA priceFA;

	PriceFAButtonClickListener(PriceFA priceFA) {
		this.priceFA = priceFA;
	}

	@Override
	public void onClick(View v) {
		priceFA.showIndexPopup();
	}

}
