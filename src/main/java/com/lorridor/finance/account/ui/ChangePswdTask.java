/*
 * Sends a password change for MXXXXChangePswd on a worker thread. onPreExecute creates the
 * AccountApi and shows progress, and request sends the stored token and user_id with the new
 * password and device token. handleResult then dismisses progress and passes the ApiResult to
 * MXXXXChangePswd.onChangeResult.
 */
package com.lorridor.finance.account.ui;

import android.os.AsyncTask;

import com.lorridor.finance.core.tools.SignUtil;
import com.lorridor.finance.mxxxx.data.ApiResult;
import com.lorridor.finance.mxxxx.api.AccountApi;

/**
 * 修改密码异步任务
 */
class ChangePswdTask extends AsyncTask {

	final MXXXXChangePswd activity;
	private AccountApi api;

	ChangePswdTask(MXXXXChangePswd changePswd) {
		this.activity = changePswd;
	}

	protected Object doInBackground(Object... params) {
		return this.request((String[])params);
	}

	protected void onPostExecute(Object result) {
		this.handleResult((ApiResult)result);
	}

	protected ApiResult request(String ... params) {
		// params[0] carries the new password; missing stored values go out as empty strings.
		return this.api.changePassword(activity.preferences.getString("token", ""), activity.preferences.getString("user_id", ""), params[0], SignUtil.getDeviceToken(this.activity));
	}

	protected void onPreExecute() {
		this.api = new AccountApi();
		activity.preferenceHelper.showProgress(activity.progressDialog, "验证中...");
	}

	protected void handleResult(ApiResult result) {
		activity.preferenceHelper.dismissProgress(activity.progressDialog);
		MXXXXChangePswd.onChangeResult(activity, result);
	}
}
