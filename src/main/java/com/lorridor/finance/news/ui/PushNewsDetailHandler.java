/*
 * Dispatches messages on the handler's looper thread for a PushNewsDetailFA; code 935 must carry a
 * Menu in obj, which is cast and passed to owner.isCollect, and other codes are ignored.
 */
package com.lorridor.finance.news.ui;

import android.os.Handler;
import android.os.Message;
import android.view.Menu;

/**
 * 处理菜单
 *
 */
class PushNewsDetailHandler extends Handler {

    final PushNewsDetailFA owner;

    PushNewsDetailHandler(final PushNewsDetailFA owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 935:
                owner.isCollect((Menu) msg.obj);
                break;
        }
    }
}
