/*
 * Copies the remember-username checkbox into the login activity's usernameFlag, so that field
 * holds the box's state after every change.
 */
package com.lorridor.finance.trading.tactivitys;

import android.widget.CompoundButton;

class LoginRememberListener implements CompoundButton.OnCheckedChangeListener {
    final TLoginA activity;

    LoginRememberListener(TLoginA activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.usernameFlag = isChecked;
    }
}
