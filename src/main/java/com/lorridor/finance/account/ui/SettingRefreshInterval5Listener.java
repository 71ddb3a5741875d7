/*
 * Makes the 5 s refresh switch exclusive with the 10 s one and stores the chosen interval in
 * UserPrefs, falling back to refresh_non_auto when it is unchecked.
 */
package com.lorridor.finance.account.ui;

import android.widget.CompoundButton;

import com.lorridor.finance.mxxxx.prefs.UserPrefs;

class SettingRefreshInterval5Listener implements CompoundButton.OnCheckedChangeListener {
    private final MXXXXSettingA owner;

    SettingRefreshInterval5Listener(MXXXXSettingA owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            owner.refresh10sSwitch.setChecked(false);
            // This is written after the 10 s switch is unchecked, so anything stored as a result
            // of that switch's change is overwritten by "5".
            UserPrefs.setRefreshInterval(owner, "5");
        } else {
            UserPrefs.setRefreshInterval(owner, "refresh_non_auto");
        }
    }
}
