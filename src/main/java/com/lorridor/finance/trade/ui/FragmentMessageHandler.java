/*
 * Handles messages for the intraday chart fragment on the handler's thread. Live price updates are
 * applied only when they match the fragment's own code, and two other codes show toasts about
 * adding an item to the watchlist.
 */
package com.lorridor.finance.trade.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lorridor.finance.market.data.PriceData;

class FragmentMessageHandler extends Handler{
    final LineTimeFragment fragment;

    FragmentMessageHandler(LineTimeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            // msg.obj must be a PriceData; a quote without a code, or for another code, is
            // dropped.
            case 903:
                //价格实时推送
                if (((PriceData)msg.obj).getPriceCode() != null
                        && fragment.code.equals(((PriceData)msg.obj).getPriceCode())) {
                    fragment.applyQuote((PriceData)msg.obj);
                }
                break;


            case 915:
                //成功
                Toast.makeText(fragment.getActivity(),"已添加到我的自选中。",Toast.LENGTH_LONG).show();
                break;

            case 916:
                //已存在
                Toast.makeText(fragment.getActivity(),"我的自选中已有此项。",Toast.LENGTH_LONG).show();
                break;
        }
    }
}
