/*
 * Runs read-state work on the looper of the thread that created the handler. MARK_READ stores the
 * message's news id as read, and REFRESH_READ_STATE re-marks the list, but only once the fragment
 * has an adapter. Other message codes are ignored.
 */
package com.lorridor.finance.news.fragment;

import android.os.Handler;
import android.os.Message;

class NewsHandler extends Handler {
    static final int REFRESH_READ_STATE = 932;
    static final int MARK_READ = 931;

    final NewsListFragment fragment;

    NewsHandler(NewsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case MARK_READ:
                fragment.markRead((String) msg.obj);
                break;
            case REFRESH_READ_STATE:
                if (fragment.adapter != null)
                    fragment.refreshReadState();
                break;
            default:
        }

    }
}
