/*
 * Delivers message 902, which AccountRefreshTask posts after each fetch, to the owning fragment.
 * The fragment then parses lastResponse into its views. Other message codes are ignored.
 */
package com.lorridor.finance.trading.order;

import android.os.Handler;
import android.os.Message;

class AccountHandler extends Handler {
    final AccountInfoFragment owner;

    AccountHandler(AccountInfoFragment owner) {
        this.owner = owner;
    }
    @Override
    public void handleMessage(Message m) {
        switch (m.what) {
            case 902:
                owner.updateFromResponse(owner.lastResponse);
                break;
        }
    }
}
