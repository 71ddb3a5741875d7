/*
 * Runs on the Looper of the thread that created it and turns each message code into updates on the
 * PriceFA it holds. msg.obj is a PriceData for 903 and 913 and a KData for 942, and unknown codes
 * fall through to the empty default.
 */
package com.lorridor.finance.price.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lorridor.finance.market.data.KData;
import com.lorridor.finance.market.data.PriceData;

/**
 * PriceFA's handler, after PriceFALand's: 903/913 show a quote (913, a live one, also goes to the
 * tick list), 912 the "----" placeholders, 914 full opacity again, 942-944 the chosen K-line bar
 * and the value strip, 11/222 the indicator to the K-line chart, 111 closes the screen.
 */
class PriceFAHandler extends Handler {

	final PriceFA priceFA;

	PriceFAHandler(PriceFA priceFA) {
		this.priceFA = priceFA;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 903:
			priceFA.updateQuote((PriceData) msg.obj);
			break;
		case 913:
			PriceData pd = (PriceData) msg.obj;
			priceFA.updateQuote(pd);
			Intent intent = new Intent();
			// Receivers of this tick action get the same PriceData as the "PriceData" extra.
			intent.setAction("com.lorridor.finance.a1006.receiver.tick");
			intent.putExtra("PriceData", pd);
			priceFA.sendBroadcast(intent);
			break;
		case 912:
			priceFA.nowValueView.setText("----");
			priceFA.timeNowView.setText("----");
			break;
		case 914:
			priceFA.resetAlpha();
			break;
		case 942:
			// With timeValueIndex -1 (day, week) only the date is shown, else "MM-dd HH:mm".
			KData kdata = (KData) msg.obj;
			// Splitting on a space always yields at least one element, so datetime[0] exists even
			// for a date with no time part.
			String[] datetime = kdata.getDate().split(" ");
			if (priceFA.timeValueIndex == -1) {
				priceFA.timeTextView.setText(datetime[0]);
			} else {
				String time = kdata.getDate();
				priceFA.timeTextView.setText(time.substring(time.indexOf("-") + 1));
			}
			// Open, high, low and close are each parsed as a double, formatted with priceFormat
			// and coloured by getChangeColor of the same raw text; a non-numeric field throws
			// here.
			priceFA.openTextView.setText(priceFA.priceFormat.format(Double.parseDouble(kdata.getOpen())));
			priceFA.openTextView.setTextColor(priceFA.getChangeColor(kdata.getOpen()));
			priceFA.highTextView.setText(priceFA.priceFormat.format(Double.parseDouble(kdata.getHigh())));
			priceFA.highTextView.setTextColor(priceFA.getChangeColor(kdata.getHigh()));
			priceFA.lowTextView.setText(priceFA.priceFormat.format(Double.parseDouble(kdata.getLow())));
			priceFA.lowTextView.setTextColor(priceFA.getChangeColor(kdata.getLow()));
			priceFA.closeView.setText(priceFA.priceFormat.format(Double.parseDouble(kdata.getClose())));
			priceFA.closeView.setTextColor(priceFA.getChangeColor(kdata.getClose()));
			break;
		case 943:
			priceFA.priceValueLayout.setVisibility(View.VISIBLE);
			break;
		case 944:
			priceFA.priceValueLayout.setVisibility(View.GONE);
			break;
		// 11 toggles the index receiver before broadcasting, while 222 only broadcasts.
		case 11:
			priceFA.toggleIndexReceiver();
			priceFA.broadcastIndex();
			break;
		case 222:
			priceFA.broadcastIndex();
			break;
		case 111:
			// The finish broadcast is sent before this screen finishes itself.
			Intent finish = new Intent();
			finish.setAction("finish_flag_24");
			priceFA.sendBroadcast(finish);
			priceFA.finish();
			break;
		default:
			break;
		}
	}
}
