/*
 * Handles the OK button of the push-failure dialog: it turns newsNotifySwitch, reached through the
 * PushSwitchListener's owner, back off and then dismisses the dialog.
 */
package com.lorridor.finance.account.ui;

import android.content.DialogInterface;

class PushFailDialogListener implements DialogInterface.OnClickListener {
    private final PushSwitchListener owner;

    PushFailDialogListener(PushSwitchListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 推送开启失败，将开关恢复为关闭状态
        owner.owner.newsNotifySwitch.setChecked(false);
        dialog.dismiss();
    }
}
