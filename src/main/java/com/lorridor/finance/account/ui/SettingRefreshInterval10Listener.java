/*
 * Makes the 10 s refresh switch exclusive with the 5 s one and stores the chosen interval in
 * UserPrefs, falling back to refresh_non_auto when it is unchecked.
 */
package com.lorridor.finance.account.ui;

import android.widget.CompoundButton;

import com.lorridor.finance.mxxxx.prefs.UserPrefs;

class SettingRefreshInterval10Listener implements CompoundButton.OnCheckedChangeListener {
    private final MXXXXSettingA owner;

    SettingRefreshInterval10Listener(MXXXXSettingA owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            owner.refresh5sSwitch.setChecked(false);
            // This is written after the 5 s switch is unchecked, so anything stored as a result of
            // that switch's change is overwritten by "10".
            UserPrefs.setRefreshInterval(owner, "10");
        } else {
            UserPrefs.setRefreshInterval(owner, "refresh_non_auto");
        }
    }
}
