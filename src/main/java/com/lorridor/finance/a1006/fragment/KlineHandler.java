/*
 * Applies messages to the static state of Line_k_Fragment. Code 902 redraws the chart. Code 903
 * stores a realtime PriceData as latestPrice and merges it, but only when its code matches
 * Line_k_Fragment.stockCode, so null objects, missing codes and other instruments are ignored.
 */
package com.lorridor.finance.a1006.fragment;

import android.os.Handler;
import android.os.Message;

import com.lorridor.finance.market.data.PriceData;

/**
 * Handler
 */
final class KlineHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 902:// 更新界面
            Line_k_Fragment.refreshChart();
            break;
        case 903:// 实时数据
        	if (msg.obj != null
                    && ((PriceData) msg.obj).getPriceCode() != null
                    && Line_k_Fragment.stockCode.equals(((PriceData) msg.obj).getPriceCode())) {
                Line_k_Fragment.latestPrice = (PriceData) msg.obj;
                PriceData latest = Line_k_Fragment.latestPrice;
                Line_k_Fragment.mergeRealtimePrice(latest);// 实时价格
            }
            break;
        default:
            break;
        }
    }
}
