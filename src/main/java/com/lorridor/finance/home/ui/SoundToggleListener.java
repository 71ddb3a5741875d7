/*
 * Saves the sound switch's new state to user preferences, then shows a short toast whose text
 * depends on whether sound was turned on or off.
 */
package com.lorridor.finance.home.ui;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.lorridor.finance.mxxxx.prefs.UserPrefs;

class SoundToggleListener implements CompoundButton.OnCheckedChangeListener {

    final FreshNewsFA activity;

    SoundToggleListener(FreshNewsFA activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        UserPrefs.setSoundEnabled(activity, isChecked);
        String msg = null;
        if (isChecked) {
            msg = "已打开设置铃声";
        } else {
            msg = "已打开静音";
        }
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
}
