/*
 * Handles the settings screen's messages. Code 886 looks at the three alert switches and turns the
 * master self-refresh switch off when none of them is checked. Codes 111 and 222 enable and
 * disable the push agent obtained from the application context, and any other code is ignored.
 */
package com.lorridor.finance.account.ui;

import android.os.Handler;
import android.os.Message;

import com.umeng.message.PushAgent;

class SettingPushHandler extends Handler {
    private final MXXXXSettingA owner;

    SettingPushHandler(MXXXXSettingA owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 886:
                // 三个子开关都关闭时，关闭总开关
                if (!owner.liveStateHighSwitch.isChecked()
                        && !owner.liveStateMidSwitch.isChecked()
                        && !owner.liveStateLowSwitch.isChecked()) {
                    owner.liveSelfFreshSwitch.setChecked(false);
                }
                break;
            case 111:
                PushAgent.getInstance(owner.getApplicationContext()).enable();
                break;
            case 222:
                PushAgent.getInstance(owner.getApplicationContext()).disable();
                break;
            default:
                break;
        }
    }
}
