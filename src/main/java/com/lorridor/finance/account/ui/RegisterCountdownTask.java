/*
 * Timer callback that posts message 898 to the owner's countdownHandler, which performs each
 * countdown step on its own thread.
 */
package com.lorridor.finance.account.ui;

import java.util.TimerTask;

class RegisterCountdownTask extends TimerTask {
    final MXXXXRegisterA owner;

    RegisterCountdownTask(MXXXXRegisterA owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.countdownHandler.sendEmptyMessage(898);
    }
}
