package com.lorridor.finance.a1006.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.lorridor.finance.market.data.PriceData;

/**
 * Same forwarding as ShowTickReceiver, sending message 903 to the same static handler.
 */
public class Line_tick_Fragment2$ShowTickReceiver_land extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PriceData priceData = ((PriceData)intent.getSerializableExtra("PriceData"));
        Message message = Line_tick_Fragment2.handler.obtainMessage();
        message.what = 903;
        message.obj = priceData;
        Line_tick_Fragment2.handler.sendMessage(message);
    }
}
