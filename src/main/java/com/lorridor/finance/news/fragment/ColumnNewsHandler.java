/*
 * Runs two message codes from the fragment's handler: 931 marks the article id carried in msg.obj
 * as read, and 932 reapplies read marks to the list.
 */
package com.lorridor.finance.news.fragment;

import android.os.Handler;
import android.os.Message;

class ColumnNewsHandler extends Handler {

    final ColumnNewsFragment fragment;
    ColumnNewsHandler(ColumnNewsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 931:
                // msg.obj must hold the news id as a String, or the cast throws.
                fragment.markRead((String) msg.obj);
                break;
            case 932:
                if (fragment.adapter != null) {
                    fragment.refreshReadState();
                }
                break;
            default:
                break;
        }
    }
}
