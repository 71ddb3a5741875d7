/*
 * Saves the low alert setting, and checking it also checks the master self-refresh switch. Message
 * 886 then goes to the owner's handler on every change, checked or not.
 */
package com.lorridor.finance.account.ui;

import android.widget.CompoundButton;

import com.lorridor.finance.mxxxx.prefs.UserPrefs;

class SettingOption3Listener implements CompoundButton.OnCheckedChangeListener {
    private final MXXXXSettingA owner;

    SettingOption3Listener(MXXXXSettingA owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        UserPrefs.setLowAlertEnabled(owner, isChecked);

        if (isChecked) {
            owner.liveSelfFreshSwitch.setChecked(true);
        }
        owner.handler.sendEmptyMessage(886);
    }
}
