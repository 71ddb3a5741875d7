/*
 * Runs subscription work on the looper of the thread that built the handler. Message 931 carries
 * an RssList to pass to orderRss, and message 932 re-reads the stored subscriptions and updates
 * each row's state.
 */
package com.lorridor.finance.news.fragment;

import android.os.Handler;
import android.os.Message;

import com.lorridor.finance.m1010.data.RssList;

class MessageHandler extends Handler {

    final NewsFragment fragment;

    MessageHandler(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 931:
                fragment.orderRss((RssList)msg.obj);
                break;
            case 932:
                if(fragment.listAdapter!=null){
                    fragment.refreshOrderState();
                }
                break;
            default:
                break;
        }
    }

}
