package com.lorridor.finance.price.ui;

import android.view.View;
import android.widget.RadioButton;

import com.lorridor.finance.R;
import com.lorridor.finance.mxxxx.settings.UserPrefs;

class PriceFAFenbiToggleListener implements View.OnClickListener {

	final PriceFA priceFA;

	PriceFAFenbiToggleListener(PriceFA priceFA) {
		this.priceFA = priceFA;
	}

	@Override
	public void onClick(View v) {
		// Shows fragment 2 only when the tab is active; the panel visibility toggles either way.
		if (priceFA.isTabActive) {
			priceFA.switchFragment(2);
		}
		if (priceFA.landscapeFlag) {
			((RadioButton) v).setTextColor((priceFA.getResources().getColor(priceFA.normalTextColor)));
			((RadioButton) v).setChecked(false);
			if (priceFA.tickReceiverOn){
				// Unregistering throws if the receiver is not registered, and the exception is
				// ignored, so the flag stays true if that happens.
				try{
					priceFA.unregisterReceiver(priceFA.tickReceiver);
					priceFA.tickReceiverOn = false;
				}catch(Exception e){
					//do nothing
				}
			}
			priceFA.findViewById(R.id.fragment_fenbi).setVisibility(View.GONE);
		} else {
			if(UserPrefs.isNightMode(priceFA.getContext())){
				((RadioButton) v).setTextColor((priceFA.getResources().getColor(priceFA.normalTextColor)));
			}else{
				((RadioButton) v).setTextColor((priceFA.getResources().getColor(R.color.text_color_dark_black)));
			}
			((RadioButton) v).setChecked(true);
			priceFA.findViewById(R.id.fragment_fenbi).setVisibility(View.VISIBLE);
			priceFA.toggleTickReceiver();
		}
		// landscapeFlag here records whether the fenbi panel is open, and is flipped after each
		// click.
		priceFA.landscapeFlag = !priceFA.landscapeFlag;
	}

}
