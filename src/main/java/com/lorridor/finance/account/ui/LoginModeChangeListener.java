/*
 * Maps the login radio group's selection onto the owner's initialized flag: real_rb sets it true,
 * simu_rb sets it false, and any other id leaves it unchanged.
 */
package com.lorridor.finance.account.ui;

import android.widget.RadioGroup;

import com.lorridor.finance.R;

class LoginModeChangeListener implements RadioGroup.OnCheckedChangeListener {
    private final MXXXXLoginA owner;

    LoginModeChangeListener(MXXXXLoginA owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.real_rb:
                owner.initialized = true;
                break;
            case R.id.simu_rb:
                owner.initialized = false;
                break;
            default:
                break;
        }
    }
}
