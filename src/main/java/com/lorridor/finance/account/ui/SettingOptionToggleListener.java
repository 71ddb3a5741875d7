/*
 * Stores the switch's checked state as the option-enabled flag in UserPrefs on each change, with
 * no other effect on the screen.
 */
package com.lorridor.finance.account.ui;

import android.widget.CompoundButton;

import com.lorridor.finance.mxxxx.prefs.UserPrefs;

class SettingOptionToggleListener implements CompoundButton.OnCheckedChangeListener {
    private final MXXXXSettingA owner;

    SettingOptionToggleListener(MXXXXSettingA owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        UserPrefs.setOptionEnabled(owner, isChecked);
    }
}
