/*
 * Master switch for live self-refresh, whose state is saved to UserPrefs. Turning it off stops the
 * refresh and unchecks the high, mid and low switches. Turning it on restarts the refresh and
 * checks only the high switch.
 */
package com.lorridor.finance.account.ui;

import android.widget.CompoundButton;

import com.lorridor.finance.mxxxx.prefs.UserPrefs;

class SettingAllSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final MXXXXSettingA owner;

    SettingAllSwitchListener(MXXXXSettingA owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        UserPrefs.setLiveSelfFreshEnabled(owner, isChecked);
        if (!isChecked) {
            owner.stopLiveRefresh();
            owner.liveStateHighSwitch.setChecked(false);
            owner.liveStateMidSwitch.setChecked(false);
            owner.liveStateLowSwitch.setChecked(false);
        } else {
            owner.stopLiveRefresh();
            owner.startLiveRefresh();
            owner.liveStateHighSwitch.setChecked(true);
        }
    }
}
