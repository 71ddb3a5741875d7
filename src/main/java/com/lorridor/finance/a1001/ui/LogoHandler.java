/*
 * Passes message 925 from LogoA's delayed send or back press to LogoA.enterMain; other codes are
 * ignored.
 */
package com.lorridor.finance.a1001.ui;

import android.os.Handler;
import android.os.Message;

@SuppressWarnings("ALL")
class LogoHandler extends Handler {
    final LogoA activity;

    LogoHandler(final LogoA activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 925: // enter the main screen
                activity.enterMain();
                break;
        }
    }
}
