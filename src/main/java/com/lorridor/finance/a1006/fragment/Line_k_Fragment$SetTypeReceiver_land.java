package com.lorridor.finance.a1006.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.lorridor.finance.market.data.PriceData;

/**
 * 设置事件_全屏
 */
public class Line_k_Fragment$SetTypeReceiver_land extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // This is the full-screen variant; it listens on the ".land" actions and otherwise behaves
        // the same as the portrait receiver.
        if (action.equals("com.lorridor.finance.a1006.receiver.index.land")) {
            int chosed = intent.getIntExtra("indexValue", 0);
            if (chosed >= 0 && chosed < Line_k_Fragment.indexNames.length && Line_k_Fragment.chartView != null) {
                Line_k_Fragment.chartView.setIndex(Line_k_Fragment.indexNames[chosed]);
            }
        }

        if (action.equals("com.lorridor.finance.a1006.receiver.kline.land")) {
            Object extra = intent.getSerializableExtra("PriceData");
            // A missing or non-PriceData extra is passed on as null rather than throwing.
            PriceData data = extra instanceof PriceData ? (PriceData) extra : null;
            Message msg = Line_k_Fragment.handler.obtainMessage();
            // Message 903 goes to the same static handler as the portrait receiver.
            msg.what = 903;
            msg.obj = data;
            Line_k_Fragment.handler.sendMessage(msg);
        }

    }
}
