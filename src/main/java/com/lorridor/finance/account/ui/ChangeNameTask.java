/*
 * Sends a nickname change for MXXXXChangeName on a worker thread. onPreExecute creates the
 * AccountApi and shows progress, and request sends the stored token and user_id with the new name
 * and device token. handleResult then dismisses progress and passes the ApiResult to
 * MXXXXChangeName.onChangeResult.
 */
package com.lorridor.finance.account.ui;

import android.os.AsyncTask;

import com.lorridor.finance.core.tools.SignUtil;
import com.lorridor.finance.mxxxx.data.ApiResult;
import com.lorridor.finance.mxxxx.api.AccountApi;

/**
 * 修改昵称异步任务
 */
class ChangeNameTask extends AsyncTask {

	final MXXXXChangeName activity;
	private AccountApi api;

	ChangeNameTask(MXXXXChangeName changeName) {
		this.activity = changeName;
	}

	protected Object doInBackground(Object... params) {
		return this.request((String[])params);
	}

	protected void onPostExecute(Object result) {
		this.handleResult((ApiResult)result);
	}

	protected ApiResult request(String ... params) {
		// params[0] is the new name; a missing token or user_id entry is sent as an empty string.
		return this.api.updateUserName(activity.preferences.getString("token", ""), activity.preferences.getString("user_id", ""), params[0], SignUtil.getDeviceToken(this.activity));
	}

	protected void onPreExecute() {
		this.api = new AccountApi();
		activity.preferenceHelper.showProgress(activity.progressDialog, "验证中...");
	}

	protected void handleResult(ApiResult result) {
		activity.preferenceHelper.dismissProgress(activity.progressDialog);
		MXXXXChangeName.onChangeResult(activity, result);
	}
}
