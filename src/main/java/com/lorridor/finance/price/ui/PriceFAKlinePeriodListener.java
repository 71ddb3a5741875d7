/*
 * Reacts to a choice in the period popup only while isMinuteTab is set: the six period ids map to
 * timeId 1 to 6, and any other id leaves everything unchanged. A valid choice turns on
 * isKlineMode, stores the period in timeValueIndex and shows chart fragment 1. It then resets
 * every tab in tabIds to the normal look, highlights radioButton0 with the chosetime2 label and
 * closes klineMinPopup.
 */
package com.lorridor.finance.price.ui;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lorridor.finance.R;

class PriceFAKlinePeriodListener implements RadioGroup.OnCheckedChangeListener {

	final PriceFA priceFA;

	PriceFAKlinePeriodListener(PriceFA priceFA) {
		this.priceFA = priceFA;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (priceFA.isMinuteTab) {
			int timeId = 0;
			switch (checkedId) {
			case R.id.kline_min5:
				timeId = 1;
				break;
			case R.id.kline_min15:
				timeId = 2;
				break;
			case R.id.kline_min30:
				timeId = 3;
				break;
			case R.id.kline_min60:
				timeId = 4;
				break;
			case R.id.kline_min2h:
				timeId = 5;
				break;
			case R.id.kline_min4h:
				timeId = 6;
				break;
			}
			if (timeId == 0) {
				if (priceFA.timeValueIndex > 0 && priceFA.timeValueIndex == timeId){
					// 不需要改变
				}
			} else {
				// Setting isKlineMode here is what lets PriceFAIndexListener act on indicator
				// choices.
				priceFA.radioButton1.setEnabled(true);
				priceFA.isKlineMode = true;
				priceFA.timeValueIndex = timeId;
				priceFA.timeFlag = "min5";
				priceFA.switchFragment(1);
				priceFA.radioButton1.setTextColor(priceFA.getResources()
						.getColor(priceFA.pressTextColor));
				for (int i = 0; i < priceFA.tabIds.length; i++) {
					priceFA.findViewById(priceFA.tabIds[i]).setBackgroundResource(priceFA.klineBtnNormalBg);
					((RadioButton) priceFA.findViewById(priceFA.tabIds[i]))
							.setTextColor(priceFA.getResources().getColor(
									priceFA.normalTextColor));
				}
				// Applied after the reset loop, so this highlight is the last style set.
				priceFA.radioButton0.setBackgroundResource(priceFA.klineBtnSelectBg);
				priceFA.radioButton0.setTextColor(priceFA.getResources().getColor(
						priceFA.pressTextColor));
				// chosetime2 must have at least 7 entries, since it is indexed by 1 to 6.
				priceFA.radioButton0.setText(priceFA.chosetime2[timeId]);
				priceFA.klineMinPopup.dismiss();
			}
		}
	}

}
