/*
 * Turns message 902, which BackgroundPriceTask and PriceSetCallback post, into a redraw of the
 * alert through showExistingAlert; other codes are ignored.
 */
package com.lorridor.finance.price.ui;

import android.os.Handler;
import android.os.Message;

class AlertPriceHandler extends Handler {
    final AlertPriceA outer;

    AlertPriceHandler(final AlertPriceA alertPriceA) {
        this.outer = alertPriceA;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 902: // 刷新预警显示
                outer.showExistingAlert();
                break;
        }
    }
}
