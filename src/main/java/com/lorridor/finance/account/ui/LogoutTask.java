/*
 * Sends the logout request for MXXXXUserA on a worker thread, using the user_id and token in its
 * prefs (read in onPreExecute, before the screen blanks them) plus the device token. With no
 * onPostExecute, the returned String is dropped and nothing on screen changes.
 */
package com.lorridor.finance.account.ui;

import android.os.AsyncTask;

import com.lorridor.finance.core.tools.SignUtil;
import com.lorridor.finance.mxxxx.api.AccountApi;

/**
 * 登出异步任务
 */
class LogoutTask extends AsyncTask {

	final MXXXXUserA activity;
	private AccountApi api;
	private String userId, token;

	LogoutTask(MXXXXUserA userActivity) {
		this.activity = userActivity;
	}

	protected Object doInBackground(Object... params) {
		return this.request();
	}

	protected String request(String ... params) {
		return this.api.logout(userId, token, SignUtil.getDeviceToken(this.activity));
	}

	protected void onPreExecute() {
		this.api = new AccountApi();
		userId = activity.prefs.getString("user_id", "");
		token = activity.prefs.getString("token", "");
	}
}
