/*
 * Resets the password for MXXXXFindPswdA on a worker thread, using its accountName, its verifyCode
 * and the device token. Progress shows while it runs, and once the dialog is dismissed the
 * ApiResult goes to MXXXXFindPswdA.onResetResult.
 */
package com.lorridor.finance.account.ui;

import android.os.AsyncTask;

import com.lorridor.finance.core.tools.SignUtil;
import com.lorridor.finance.mxxxx.data.ApiResult;
import com.lorridor.finance.mxxxx.api.AccountApi;

/**
 * 重置密码异步任务
 */
class ResetPswdTask extends AsyncTask {

	final MXXXXFindPswdA activity;
	private AccountApi api;

	ResetPswdTask(MXXXXFindPswdA findPswdActivity) {
		this.activity = findPswdActivity;
	}

	protected Object doInBackground(Object... params) {
		return this.request();
	}

	protected void onPostExecute(Object result) {
		this.handleResult((ApiResult)result);
	}

	protected ApiResult request(String ... params) {
		// Both values are read from the activity when the worker runs, so they must be filled in
		// before the task starts.
		return this.api.resetPassword(activity.accountName, activity.verifyCode, SignUtil.getDeviceToken(this.activity));
	}

	protected void onPreExecute() {
		this.api = new AccountApi();
		activity.preferenceHelper.showProgress(activity.progressDialog, "请稍等...");
	}

	protected void handleResult(ApiResult result) {
		activity.preferenceHelper.dismissProgress(activity.progressDialog);
		MXXXXFindPswdA.onResetResult(activity, result);
	}
}
