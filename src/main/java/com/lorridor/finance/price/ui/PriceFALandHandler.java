/*
 * Runs PriceFALand's UI work on the handler's thread, keyed by msg.what: quote updates, chart
 * fragment switches, showing or hiding priceLayout, toasts, broadcasts, and filling the open,
 * high, low and close views from a KData bar. Several cases carry data in msg.obj: a PriceData for
 * 903, 911 and 913, and a KData for 942. Senders must attach the matching type or the cast fails.
 * Codes not listed are ignored.
 */
package com.lorridor.finance.price.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.lorridor.finance.market.data.KData;
import com.lorridor.finance.market.data.PriceData;

class PriceFALandHandler extends Handler {

	final PriceFALand land;

	PriceFALandHandler(PriceFALand land) {
		this.land = land;
	}

	@Override
	public void handleMessage(Message msg) {
		Intent intent;
		switch (msg.what) {
		case 11:
			// Any exception from registering the receiver or broadcasting the index is swallowed,
			// and the broadcast is skipped if registration throws.
			try {
				land.registerSetTypeReceiver();
				land.broadcastIndexValue();
			} catch (Exception e) {
			}
			break;
		case 21:
			// After a quote update: the value strip shows while the chart (not the tick list) is
			// shown.
			land.priceLayout.setVisibility(land.chartVisible ? View.VISIBLE : View.GONE);
			break;
		case 22:
			intent = new Intent();
			intent.setAction("com.lorridor.finance.a1006.receiver.calculate");
			land.sendBroadcast(intent);
			break;
		case 111:
			intent = new Intent();
			intent.setAction("finish_flag_24");
			land.sendBroadcast(intent);
			land.finish();
			break;
		case 903:
			land.updateQuote((PriceData) msg.obj);
			// Queues 21 so that priceLayout visibility is reapplied after the quote update, on a
			// later pass of the queue.
			land.handler.sendEmptyMessage(21);
			break;
		case 905:
			land.onBackPressed();
			break;
		case 906:
			land.initMinutePopup();
			break;
		case 909:
			land.showChartFragment(1);
			break;
		case 910:
			// k_flag is stored as the string "false", not as a boolean.
			land.editor.putString("k_flag", "false").commit();
			land.showChartFragment(0);
			break;
		case 911:
			land.updateQuote((PriceData) msg.obj);
			break;
		case 222:
			land.broadcastIndexValue();
			break;
		case 887:
			Toast.makeText(land, "最多10条自选", Toast.LENGTH_SHORT).show();
			break;
		case 912:
			land.nowValueView.setText("----");
			land.timeNowView.setText("----");
			break;
		case 913: // 即时报价在这里执行。
			PriceData pd = (PriceData) msg.obj;
			land.updateQuote(pd);
			// 广播数据到横屏上去
			intent = new Intent();
			intent.setAction("com.lorridor.finance.a1006.receiver.tick.land");
			intent.putExtra("PriceData", pd);
			land.sendBroadcast(intent);
			break;
		case 914:
			land.restoreAlpha();
			break;
		case 915:
			Toast.makeText(land.getApplicationContext(), "已添加到我的自选中。", Toast.LENGTH_SHORT).show();
			break;
		case 916:
			Toast.makeText(land.getApplicationContext(), "我的自选中已有此项。", Toast.LENGTH_SHORT).show();
			break;
		case 942:// k柱数据
			KData kdata = (KData) msg.obj;
			String[] datetime = kdata.getDate().split(" ");
			// With timeValue -1, only the part before the first space is shown; otherwise
			// everything after the first hyphen is shown. So "yyyy-MM-dd HH:mm" gives "yyyy-MM-dd"
			// or "MM-dd HH:mm".
			if (land.timeValue == -1) {
				land.timeView.setText(datetime[0]);
			} else {
				String time = kdata.getDate();
				time = time.substring(time.indexOf("-") + 1, time.length());
				land.timeView.setText(time);
			}
			// Each price string must parse as a double, or NumberFormatException escapes
			// handleMessage.
			land.openView.setText(land.priceFormat.format(Double.parseDouble(kdata.getOpen())));
			land.openView.setTextColor(land.getPriceColor(kdata.getOpen()));
			land.highView.setText(land.priceFormat.format(Double.parseDouble(kdata.getHigh())));
			land.highView.setTextColor(land.getPriceColor(kdata.getHigh()));
			land.lowView.setText(land.priceFormat.format(Double.parseDouble(kdata.getLow())));
			land.lowView.setTextColor(land.getPriceColor(kdata.getLow()));
			land.closeView.setText(land.priceFormat.format(Double.parseDouble(kdata.getClose())));
			land.closeView.setTextColor(land.getPriceColor(kdata.getClose()));
			break;
		case 943:
			land.priceLayout.setVisibility(View.VISIBLE);
			break;
		case 944:
			land.priceLayout.setVisibility(View.GONE);
			break;
		}
	}

}
