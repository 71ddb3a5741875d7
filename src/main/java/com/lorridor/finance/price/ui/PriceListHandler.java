/*
 * Applies updates posted to the price list screen. Code 936 writes the string in msg.obj to the
 * title view and 937 passes the string in msg.obj to showAd as an ad URL. Other codes are ignored,
 * and msg.obj must be a String or the cast throws.
 */
package com.lorridor.finance.price.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 主要是用来处理更新时间和广告的异步消息
 */

class PriceListHandler extends Handler {
    final Tab_PriceListA outer;

    PriceListHandler(Tab_PriceListA tab_priceListA) {
        this.outer = tab_priceListA;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 936: // 更新时间
                String time = (String) msg.obj;
                outer.titleView.setText(time);
                break;
            case 937: // 广告信息
                String ad_url = (String) msg.obj;
                outer.showAd(ad_url);
                break;
        }
    }
}
