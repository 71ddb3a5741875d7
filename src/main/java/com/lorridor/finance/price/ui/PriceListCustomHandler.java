/*
 * Applies updates posted to the custom price list screen. Code 936 writes the string in msg.obj to
 * the title view, 917 toasts that the watchlist is empty, and 937 shows the ad at the string URL
 * in msg.obj. For 936 and 937, msg.obj must be a String or the cast throws.
 */
package com.lorridor.finance.price.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 主要用来更新行情广告的消息
 */

class PriceListCustomHandler extends Handler {
    final Tab_PriceList_CustomA outer;

    PriceListCustomHandler(Tab_PriceList_CustomA tab_priceList_customA) {
        this.outer = tab_priceList_customA;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 936: // 更新时间
                String time = (String) msg.obj;
                outer.titleView.setText(time);
                break;
            case 917: // 自选为空
                Toast.makeText(outer.getApplicationContext(), "您的自选行情为空", Toast.LENGTH_LONG).show();
                break;
            case 937: // 广告信息
                String ad_url = (String) msg.obj;
                outer.showAd(ad_url);
                break;
        }
    }
}
