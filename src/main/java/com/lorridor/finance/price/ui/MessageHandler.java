/*
 * Handles messages on the looper of the thread that created it. On message 899 it stops
 * MessageBoxA's refresh spinner and shows a long toast about a poor network; other codes are
 * ignored.
 */
package com.lorridor.finance.price.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class MessageHandler extends Handler {
    final MessageBoxA outer;

    MessageHandler(MessageBoxA messageBoxA) {
        this.outer = messageBoxA;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 899: // 网络较差
                outer.refreshLayout.setRefreshing(false);
                Toast.makeText(outer.getActivityContext(), "(｡•ˇ‸ˇ•｡) 您的网络比较差,无法直播", Toast.LENGTH_LONG)
                        .show();
                break;
        }
    }
}
