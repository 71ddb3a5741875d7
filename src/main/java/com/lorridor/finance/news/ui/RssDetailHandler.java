/*
 * Runs RssDetailA work on the looper thread the handler was created on: code 931 records a read
 * news id carried as a String, 932 reapplies read states once the adapter exists, 933 finishes
 * loading; other codes are ignored.
 */
package com.lorridor.finance.news.ui;

import android.os.Handler;
import android.os.Message;

class RssDetailHandler extends Handler {

    final RssDetailA owner;

    RssDetailHandler(final RssDetailA owner) {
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
            case 933:
                owner.finishLoading();
                break;
        }
    }

}
