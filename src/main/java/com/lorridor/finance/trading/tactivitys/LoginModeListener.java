/*
 * Maps the login mode radio buttons onto realSimuFlag. The real button sets it true and the
 * simulated button sets it false; any other checked id, such as -1 when the group is cleared,
 * leaves the flag unchanged.
 */
package com.lorridor.finance.trading.tactivitys;

import android.widget.RadioGroup;

import com.lorridor.finance.R;

class LoginModeListener implements RadioGroup.OnCheckedChangeListener {
    final TLoginA activity;

    LoginModeListener(TLoginA activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.simu_rb:
                activity.realSimuFlag = false;
                break;
            case R.id.real_rb:
                activity.realSimuFlag = true;
                break;
            default:
                break;
        }
    }
}
