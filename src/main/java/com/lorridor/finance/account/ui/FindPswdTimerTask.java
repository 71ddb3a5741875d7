/*
 * Posts message 898 to the owner's handler on each timer tick, so the countdown refresh runs on
 * the handler's thread.
 */
package com.lorridor.finance.account.ui;

import java.util.TimerTask;

class FindPswdTimerTask extends TimerTask {
    private final MXXXXFindPswdA owner;

    FindPswdTimerTask(MXXXXFindPswdA owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // 通知倒计时刷新
        owner.handler.sendEmptyMessage(898);
    }
}
