/*
 * Passes the clicked view's id to land.selectTab, so one instance can serve every tab button.
 */
package com.lorridor.finance.price.ui;

import android.view.View;

class PriceFALandIdClickListener implements View.OnClickListener {

	final PriceFALand land;

	PriceFALandIdClickListener(PriceFALand land) {
		this.land = land;
	}

	@Override
	public void onClick(View v) {
		land.selectTab(v.getId());
	}

}
