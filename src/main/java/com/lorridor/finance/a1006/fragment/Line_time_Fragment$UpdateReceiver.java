package com.lorridor.finance.a1006.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.lorridor.finance.market.data.PriceData;

/**
 * Wraps the broadcast PriceData as message 903 for the chart's static handler.
 */
public class Line_time_Fragment$UpdateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PriceData priceData = ((PriceData)intent.getSerializableExtra("PriceData"));
        Message message = Line_time_Fragment.handler.obtainMessage();
        message.what = 903;
        message.obj = priceData;
        Line_time_Fragment.handler.sendMessage(message);
    }
}
