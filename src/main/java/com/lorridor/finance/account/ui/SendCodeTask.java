/*
 * Requests a verification code for MXXXXFindPswdA's accountName on a worker thread, signed with
 * the device token. Progress shows while it runs, and once the dialog is dismissed the ApiResult
 * goes to MXXXXFindPswdA.onVerifyResult.
 */
package com.lorridor.finance.account.ui;

import android.os.AsyncTask;

import com.lorridor.finance.core.tools.SignUtil;
import com.lorridor.finance.mxxxx.data.ApiResult;
import com.lorridor.finance.mxxxx.api.AccountApi;

/**
 * 获取验证码异步任务
 */
class SendCodeTask extends AsyncTask {

	final MXXXXFindPswdA activity;
	private AccountApi api;

	SendCodeTask(MXXXXFindPswdA findPswdActivity) {
		this.activity = findPswdActivity;
	}

	protected Object doInBackground(Object... params) {
		return this.request();
	}

	protected void onPostExecute(Object result) {
		this.handleResult((ApiResult)result);
	}

	protected ApiResult request(String ... params) {
		// params is not read; the account comes from the activity, so accountName must be set
		// before the task starts.
		return this.api.sendSmsCodeSigned(activity.accountName, SignUtil.getDeviceToken(this.activity));
	}

	protected void onPreExecute() {
		this.api = new AccountApi();
		activity.preferenceHelper.showProgress(activity.progressDialog, "请稍等...");
	}

	protected void handleResult(ApiResult result) {
		activity.preferenceHelper.dismissProgress(activity.progressDialog);
		MXXXXFindPswdA.onVerifyResult(activity, result);
	}
}
