package com.lorridor.finance.price.ui;

import android.view.View;
import android.widget.RadioButton;

import com.lorridor.finance.R;
import com.lorridor.finance.mxxxx.prefs.UserPrefs;

class PriceFAFenbiToggleListener implements View.OnClickListener {

	final PriceFA priceFA;

	PriceFAFenbiToggleListener(PriceFA priceFA) {
		this.priceFA = priceFA;
	}

	@Override
	public void onClick(View v) {
		// Shows fragment 2 only while the chart is shown (isTabActive2); the panel visibility toggles either way.
		if (priceFA.isTabActive2) {
			priceFA.switchFragment(2);
		}
		if (priceFA.backFlag2) {
			((RadioButton) v).setTextColor((priceFA.getResources().getColor(priceFA.normalTextColor)));
			((RadioButton) v).setChecked(false);
			if (priceFA.isTickReceiverOpen){
				// Unregistering throws if the receiver is not registered, and the exception is
				// ignored, so the flag stays true if that happens.
				try{
					priceFA.unregisterReceiver(priceFA.receiver1);
					priceFA.isTickReceiverOpen = false;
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
		// backFlag2 records whether the fenbi panel is open, and is flipped after each
		// click.
		priceFA.backFlag2 = !priceFA.backFlag2;
	}

}
