/*
 * Drives the resend countdown on MXXXXFindPswdA's send code button, keeping the remaining seconds
 * under "timeback2" in the activity's preferences.
 */
package com.lorridor.finance.account.ui;

import android.os.Handler;
import android.os.Message;

import com.lorridor.finance.R;

/**
 * 倒计时处理
 */
class CountdownHandler extends Handler {

	final MXXXXFindPswdA activity;

	CountdownHandler(MXXXXFindPswdA findPswdActivity) {
		this.activity = findPswdActivity;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
			case 0x382:
				// Above 1 the counter drops by one and the button stays grey and unclickable; for
				// example, 3 becomes 2 and the button shows "2秒后可重新获取". At 1 or below, the start
				// time is reset to 0, the button is restored and the countdown task is cancelled.
				// Other message codes are ignored.
				if (this.activity.preferences.getInt("timeback2", 0) > 0x1) {
					this.activity.preferences.edit().putInt("timeback2", this.activity.preferences.getInt("timeback2", 0)-0x1).commit();
					this.activity.sendCodeButton.setClickable(false);
					this.activity.sendCodeButton.setBackgroundResource(R.drawable.rect_with_edge_grey);
					this.activity.sendCodeButton.setText(activity.preferences.getInt("timeback2", 0)+"秒后可重新获取");
				} else {
					this.activity.preferences.edit().putLong("timeback2_start2", 0L).commit();
					this.activity.sendCodeButton.setText("获取验证码");
					this.activity.sendCodeButton.setClickable(true);
					this.activity.sendCodeButton.setBackgroundResource(R.drawable.rect_with_edge_activity_bg);
					this.activity.countdownTask.cancel();
				}
				break;
		}
	}
}
