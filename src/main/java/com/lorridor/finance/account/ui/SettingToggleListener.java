/*
 * Saves the checked state as the toggle flag in UserPrefs, then has the owner apply it through
 * applyToggleSetting. Because the save comes first, the preference already holds the new value
 * during that call.
 */
package com.lorridor.finance.account.ui;

import android.widget.CompoundButton;

import com.lorridor.finance.mxxxx.prefs.UserPrefs;

class SettingToggleListener implements CompoundButton.OnCheckedChangeListener {
    private final MXXXXSettingA owner;

    SettingToggleListener(MXXXXSettingA owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            UserPrefs.setToggleEnabled(owner, true);
        } else {
            UserPrefs.setToggleEnabled(owner, false);
        }
        owner.applyToggleSetting();
    }
}
