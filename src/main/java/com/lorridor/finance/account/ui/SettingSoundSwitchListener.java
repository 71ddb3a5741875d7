/*
 * Saves the high alert setting, and checking it also checks the master self-refresh switch.
 * Message 886 is posted to the owner's handler after every change, checked or unchecked.
 */
package com.lorridor.finance.account.ui;

import android.widget.CompoundButton;

import com.lorridor.finance.mxxxx.prefs.UserPrefs;

class SettingSoundSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final MXXXXSettingA owner;

    SettingSoundSwitchListener(MXXXXSettingA owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        UserPrefs.setHighAlertEnabled(owner, isChecked);

        if (isChecked) {
            owner.liveSelfFreshSwitch.setChecked(true);
        }
        owner.handler.sendEmptyMessage(886);
    }
}
