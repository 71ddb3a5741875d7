/*
 * Calls land.showMacdPopup each time the bound view is clicked.
 */
package com.lorridor.finance.price.ui;

import android.view.View;

class PriceFALandClickListener implements View.OnClickListener {

	final PriceFALand land;

	PriceFALandClickListener(PriceFALand land) {
		this.land = land;
	}

	@Override
	public void onClick(View v) {
		land.showMacdPopup();
	}

}
