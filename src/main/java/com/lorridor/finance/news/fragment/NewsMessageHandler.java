/*
 * Applies list events to the column fragment on its Looper's thread. Code 931 marks the news id in
 * msg.obj as read, code 932 refreshes read state once an adapter exists, and other codes are
 * ignored.
 */
package com.lorridor.finance.news.fragment;

import android.os.Handler;
import android.os.Message;

class NewsMessageHandler extends Handler {
    final ColumnNewsFragment fragment;

    NewsMessageHandler(ColumnNewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 931:
                fragment.markRead((String) msg.obj);
                break;
            case 932:
                if (fragment.adapter != null) {
                    fragment.refreshReadState();
                    break;
                } else {
                    return;
                }
            default:
                break;
        }
    }
}
