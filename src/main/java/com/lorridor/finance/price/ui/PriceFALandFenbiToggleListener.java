/*
 * Toggles the fenbi panel of PriceFALand on each click, using land.pending as the open state and
 * flipping it at the end. Opening checks the button, saves fenbi_show as true, shows the panel and
 * registers the tick receiver; closing undoes each of these steps. When chartVisible is set, chart
 * fragment 2 is shown first.
 */
package com.lorridor.finance.price.ui;

import android.view.View;
import android.widget.RadioButton;

import com.lorridor.finance.R;
import com.lorridor.finance.mxxxx.prefs.UserPrefs;

class PriceFALandFenbiToggleListener implements View.OnClickListener {

	final PriceFALand land;

	PriceFALandFenbiToggleListener(PriceFALand land) {
		this.land = land;
	}

	@Override
	public void onClick(View v) {
		if (land.chartVisible) {
			land.showChartFragment(2);
		}
		if (land.pending) {
			((RadioButton) v).setTextColor((land.getResources()
					.getColor(R.color.text_color_dark_sub)));
			((RadioButton) v).setChecked(false);
			// If unregistering throws, the error is ignored and tickReceiverRegistered stays true.
			if (land.tickReceiverRegistered){
				try{
					land.unregisterReceiver(land.showTickReceiver);
					land.tickReceiverRegistered = false;
				}catch(Exception e){
					//do nothing
				}
			}
			land.prefs.edit().putBoolean("fenbi_show", false).commit();
			land.findViewById(R.id.fragment_fenbi).setVisibility(View.GONE); 
		} else {
			if(UserPrefs.isNightMode(land.getContext())){
				((RadioButton) v).setTextColor((land.getResources().getColor(R.color.text_color_dark_sub)));
			}else{
				((RadioButton) v).setTextColor((land.getResources().getColor(R.color.text_color_dark_black)));
			}
			((RadioButton) v).setChecked(true);
			land.prefs.edit().putBoolean("fenbi_show", true).commit();
			land.findViewById(R.id.fragment_fenbi).setVisibility(View.VISIBLE); 
			land.registerShowTickReceiver();
		}
		land.pending = !land.pending;
	}

}
