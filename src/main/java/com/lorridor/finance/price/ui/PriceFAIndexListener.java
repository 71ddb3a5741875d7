/*
 * Maps the checked indicator button to typeId 1 to 5, or 0 for any other id. It then shows
 * typeItems[typeId] on radioButton1, stores the value in indexValue, broadcasts it and closes
 * macdPopup.
 */
package com.lorridor.finance.price.ui;

import android.widget.RadioGroup;

import com.lorridor.finance.R;

class PriceFAIndexListener implements RadioGroup.OnCheckedChangeListener {

	final PriceFA priceFA;

	PriceFAIndexListener(PriceFA priceFA) {
		this.priceFA = priceFA;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Ignored until PriceFAKlinePeriodListener sets isKlineMode on a period choice.
		if (!priceFA.isKlineMode) {
			return;
		}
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

		priceFA.radioButton1.setTextColor(priceFA.getResources().getColor(priceFA.pressTextColor));
		priceFA.radioButton1.setText(priceFA.typeItems[typeId]);
		priceFA.indexValue = typeId;
		priceFA.broadcastIndex();
		priceFA.macdPopup.dismiss();
	}

}
