/*
 * Any click posts message 925 to the advert's handler; AdvertHandler handles 925 by calling
 * goToMain.
 */
package com.lorridor.finance.a1001.ui;

import android.view.View;

class AdvertClickListener implements View.OnClickListener{
	final StartAdvertA advert;
	AdvertClickListener(StartAdvertA advert){
		this.advert=advert;
	}
	@Override
	public void onClick(View v) {
		advert.handler.sendEmptyMessage(925);
	}
}
