/*
 * Maps the checked indicator id to typeId 1 to 5, or 0 otherwise. It then labels indexButton with
 * typeItems[typeId], stores indexValue, broadcasts it and closes macdPopup.
 */
package com.lorridor.finance.price.ui;

import android.widget.RadioGroup;

import com.lorridor.finance.R;

class PriceFALandIndexListener implements RadioGroup.OnCheckedChangeListener {

	final PriceFALand land;

	PriceFALandIndexListener(PriceFALand land) {
		this.land = land;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Does nothing until PriceFALandKlinePeriodListener sets kFlag on a period choice.
		if (!land.kFlag)
			return;
		int typeId = 0;
		switch (checkedId) {
		case R.id.kline_index_rsi:
			typeId = 1;
			break;

		case R.id.kline_index_boll:
			typeId = 2;
			break;

		case R.id.kline_index_kdj:
			typeId = 3;
			break;

		case R.id.kline_index_cci:
			typeId = 4;
			break;

		case R.id.kline_index_psy:
			typeId = 5;
			break;

		default:
			break;
		}
		land.indexButton.setTextColor(land.getResources().getColor(land.pressTextColor));
		land.indexButton.setText(land.typeItems[typeId]);
		land.indexValue = typeId;
		land.broadcastIndexValue();
		land.macdPopup.dismiss();
	}

}
