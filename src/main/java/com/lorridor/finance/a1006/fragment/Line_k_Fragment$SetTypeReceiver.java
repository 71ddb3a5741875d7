package com.lorridor.finance.a1006.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.lorridor.finance.market.data.PriceData;

/**
 * 设置事件
 */
public class Line_k_Fragment$SetTypeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // Uses equals on the action; an intent with no action throws a NullPointerException.
        if (action.equals("com.lorridor.finance.a1006.receiver.index")) {
            int chosed = intent.getIntExtra("indexValue", 0);

            if (chosed >= 0 && chosed < Line_k_Fragment.indexNames.length && Line_k_Fragment.chartView != null) {
                Line_k_Fragment.chartView.setIndex(Line_k_Fragment.indexNames[chosed]);
            }
        }
        if (action.equals("com.lorridor.finance.a1006.receiver.kline")) {
            Object extra = intent.getSerializableExtra("PriceData");
            // A missing or wrong-typed extra is sent as a null object; mergeRealtimePrice ignores
            // null.
            PriceData data = extra instanceof PriceData ? (PriceData) extra : null;
            Message msg = Line_k_Fragment.handler.obtainMessage();
            // Message 903 is handled by KlineHandler as a live price update.
            msg.what = 903;
            msg.obj = data;
            Line_k_Fragment.handler.sendMessage(msg);
        }
    }
}
