/*
 * Handles the save-password checkbox. It copies the checked state into passwordFlag, and when the
 * box is checked it also ticks the keep-name box, so a saved password always comes with a saved
 * name. Unchecking leaves the name box as it is.
 */
package com.lorridor.finance.trading.tactivitys;

import android.widget.CompoundButton;

class LoginLinkedCheckListener implements CompoundButton.OnCheckedChangeListener {
    final TLoginA activity;

    LoginLinkedCheckListener(TLoginA activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.passwordFlag = isChecked;
        if (isChecked) {
            activity.keepNameCheck.setChecked(true);
        }
    }
}
