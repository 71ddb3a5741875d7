/*
 * Drives the verification-code countdown from message 898, keeping the remaining seconds in the
 * owner's prefs under timeback. Each message takes one second off and shows the count on the
 * disabled, grey verify button.
 */
package com.lorridor.finance.account.ui;

import android.os.Handler;
import android.os.Message;

import com.lorridor.finance.R;

class RegisterCountdownHandler extends Handler {
    private final MXXXXRegisterA owner;

    RegisterCountdownHandler(MXXXXRegisterA owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 898:
                // Counts down only while more than 1 second is left: for example, timeback 2 is
                // shown as 1, and the next message restores the button. A missing timeback counts
                // as 0 and goes straight to the reset.
                if (owner.prefs.getInt("timeback", 0) > 1) {
                    owner.prefs.edit().putInt("timeback", owner.prefs.getInt("timeback", 0) - 1).commit();
                    owner.verifyButton.setClickable(false);
                    owner.verifyButton.setBackgroundResource(R.drawable.rect_with_edge_grey);
                    owner.verifyButton.setText(owner.prefs.getInt("timeback", 0) + "秒后可重新获取");
                } else {
                    // 倒计时结束，恢复按钮
                    owner.prefs.edit().putLong("timeback_start", 0l).commit();
                    owner.verifyButton.setText("获取验证码");
                    owner.verifyButton.setClickable(true);
                    owner.verifyButton.setBackgroundResource(R.drawable.rect_with_edge_activity_bg);

                    owner.countdownTask.cancel();
                }
                break;
            default:
                break;
        }
    }
}
