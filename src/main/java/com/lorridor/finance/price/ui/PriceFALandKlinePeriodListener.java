/*
 * Handles a choice in the minute popup once klineOpened is set: the six period ids map to timeId 1
 * to 6, and any other id returns without change. A valid choice sets kFlag, stores timeValue and
 * shows chart fragment 1. It then resets every tab to the normal style and highlights minButton
 * with timeItems[timeId].
 */
package com.lorridor.finance.price.ui;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lorridor.finance.R;

class PriceFALandKlinePeriodListener implements RadioGroup.OnCheckedChangeListener {

	final PriceFALand land;

	PriceFALandKlinePeriodListener(PriceFALand land) {
		this.land = land;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (!land.klineOpened)
			return;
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
			if (land.timeValue > 0 && land.timeValue == timeId)
				return; // 不需要改变
			return;
		}
		land.indexButton.setEnabled(true);
		// kFlag is what PriceFALandIndexListener checks before acting.
		land.kFlag = true;
		land.timeValue = timeId;
		land.timeFlag = "min5";
		land.showChartFragment(1);
		land.indexButton.setTextColor(land.getResources().getColor(land.pressTextColor));
		for (int i = 0; i < land.tabIds.length; i++) {
			land.findViewById(land.tabIds[i]).setBackgroundResource(land.normalBackground);
			((RadioButton) land.findViewById(land.tabIds[i])).setTextColor(land
					.getResources().getColor(land.normalTextColor));
		}
		land.minButton.setBackgroundResource(land.selectedBackground);
		land.minButton.setTextColor(land.getResources().getColor(land.pressTextColor));
		// timeItems must have at least seven entries, since timeId reaches 6.
		land.minButton.setText(land.timeItems[timeId]);
		land.minutePopup.dismiss();
	}

}
