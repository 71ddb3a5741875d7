/*
 * Saves the mid alert setting, and checking it also checks the master self-refresh switch. Message
 * 886 is posted to the owner's handler whether the switch was checked or unchecked.
 */
package com.lorridor.finance.account.ui;

import android.widget.CompoundButton;

import com.lorridor.finance.mxxxx.prefs.UserPrefs;

class SettingOption2Listener implements CompoundButton.OnCheckedChangeListener {
    private final MXXXXSettingA owner;

    SettingOption2Listener(MXXXXSettingA owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        UserPrefs.setMidAlertEnabled(owner, isChecked);

        if (isChecked) {
            owner.liveSelfFreshSwitch.setChecked(true);
        }
        owner.handler.sendEmptyMessage(886);
    }
}
