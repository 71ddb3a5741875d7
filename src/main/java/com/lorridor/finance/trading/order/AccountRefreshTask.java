/*
 * On the timer thread, fetches the owner's account text into lastResponse, then posts 902 so the
 * handler shows it.
 */
package com.lorridor.finance.trading.order;

import java.util.TimerTask;

class AccountRefreshTask extends TimerTask {
    final AccountInfoFragment owner;

    AccountRefreshTask(AccountInfoFragment owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        owner.lastResponse = owner.tradeClient.getAccount(owner.username);
        owner.handler.sendEmptyMessage(902);
    }
}
