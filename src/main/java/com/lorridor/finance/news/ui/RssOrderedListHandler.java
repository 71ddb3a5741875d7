/*
 * Handles RssOrderedListA messages on the handler's looper thread: code 931 records the read news
 * id carried as a String in obj, 932 reapplies read states only when the owner's adapter exists,
 * and other codes are ignored.
 */
package com.lorridor.finance.news.ui;

import android.os.Handler;
import android.os.Message;

class RssOrderedListHandler extends Handler {

    final RssOrderedListA owner;

    RssOrderedListHandler(final RssOrderedListA owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 931:
            owner.recordReadNews((String) msg.obj);
            break;

        case 932:
            if (owner.adapter != null) {
                owner.applyReadStates();
            }
            break;

        default:
            break;
        }
    }

}
