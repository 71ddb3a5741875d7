package com.lorridor.finance.price.ui;

import android.os.SystemClock;
import android.view.View;

class PriceFADoubleTapListener implements View.OnClickListener {

	final PriceFA priceFA;

	PriceFADoubleTapListener(PriceFA priceFA) {
		this.priceFA = priceFA;
	}

	@Override
	public void onClick(View v) {
		// 500 毫秒内连续点击两次时打开横屏
		if (priceFA.startTime == 0 || SystemClock.uptimeMillis() - priceFA.startTime >= 500) {
			priceFA.startTime = SystemClock.uptimeMillis();
		} else {
			// startTime is reset, so the next tap starts a new sequence.
			priceFA.startTime = 0;
			priceFA.openLandscape(0, null);
		}
	}

}
