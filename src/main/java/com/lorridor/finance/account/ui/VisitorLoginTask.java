/*
 * Runs the visitor login for MXXXXVisitorLoginA off the UI thread. onPreExecute shows progress,
 * and login sends the activity's name, phone and an IP address. handleResult then dismisses
 * progress and returns the ApiResult through onLoginResult.
 */
package com.lorridor.finance.account.ui;

import android.net.ConnectivityManager;
import android.os.AsyncTask;

import com.lorridor.finance.mxxxx.data.ApiResult;
import com.lorridor.finance.mxxxx.api.AccountApi;

/**
 * 用户登录异步任务
 */
class VisitorLoginTask extends AsyncTask {

	final MXXXXVisitorLoginA activity;
	private AccountApi api;

	VisitorLoginTask(MXXXXVisitorLoginA loginActivity) {
		this.activity = loginActivity;
	}

	protected Object doInBackground(Object... params) {
		return this.login();
	}

	protected void onPostExecute(Object result) {
		this.handleResult((ApiResult)result);
	}

	protected ApiResult login(String ... params) {
		// On Wi-Fi the address comes from the activity's DHCP info; on any other network, or none,
		// it comes from MXXXXLoginA.getLocalIpAddress.
		if(ConnectivityManager.TYPE_WIFI == activity.getNetworkType())
		    return this.api.loginByName(activity.userName,activity.phone,activity.getIpAddress());
		return this.api.loginByName(activity.userName,activity.phone,MXXXXLoginA.getLocalIpAddress());
	}

	protected void onPreExecute() {
		this.api = new AccountApi();
		activity.dialogHelper.showProgress(activity.progressDialog, "验证中...");
	}

	protected void handleResult(ApiResult result) {
		activity.dialogHelper.dismissProgress(activity.progressDialog);
		MXXXXVisitorLoginA.onLoginResult(activity, result);
	}
}
