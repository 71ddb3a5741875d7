/*
 * Maps the login type radio group to activity.isRealAccount: real_rb sets true, simu_rb sets
 * false, and any other id leaves it unchanged.
 */
package com.lorridor.finance.account.ui;

import android.widget.RadioGroup;

import com.lorridor.finance.R;

/**
 * 用户登录方式切换监听
 */
class LoginTypeListener implements RadioGroup.OnCheckedChangeListener {

	final MXXXXVisitorLoginA activity;

	LoginTypeListener(MXXXXVisitorLoginA loginActivity) {
		this.activity = loginActivity;
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.real_rb:
				activity.isRealAccount = true;
				break;
			case R.id.simu_rb:
				activity.isRealAccount = false;
				break;
		}
	}
}
