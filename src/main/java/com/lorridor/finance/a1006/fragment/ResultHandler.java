/*
 * Handles refresh messages for Line_time_Fragment on the thread that created it. Message 902
 * redraws from the static lastTick. Message 903 applies the PriceData in obj, but only when its
 * code equals the static stockCode; any other code is ignored.
 */
package com.lorridor.finance.a1006.fragment;

import android.os.Handler;
import android.os.Message;

import com.lorridor.finance.market.data.PriceData;

/**
 * 处理分时行情刷新消息
 */
final class ResultHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 902:
            // 加载完成后刷新view
            Line_time_Fragment.updateLastTick(Line_time_Fragment.lastTick);
            break;
        case 903:
            if (msg.obj != null && ((PriceData) msg.obj).getPriceCode() != null) {
                // stockCode must be set before a 903 message with a code arrives, or this throws.
                if (Line_time_Fragment.stockCode.equals(((PriceData) msg.obj).getPriceCode())) {
                    Line_time_Fragment.updateLastTick((PriceData) msg.obj);
                }
            }
            break;
        default:
            break;
        }
    }
}
