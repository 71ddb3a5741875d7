/*
 * On message 1 it keeps the balance string in the owner's balance field and shows it in
 * balanceView; other message codes are ignored.
 */
package com.lorridor.finance.trade.ui;

import android.os.Handler;
import android.os.Message;

/** Personal centre messages: 1 carries the balance loaded by BalanceLoadTask. */
class PositionsHandler extends Handler {

    final M2005PersonalCenter owner;

    PositionsHandler(M2005PersonalCenter owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            owner.balance = (String) msg.obj;
            owner.balanceView.setText(owner.balance);
        }
    }
}
