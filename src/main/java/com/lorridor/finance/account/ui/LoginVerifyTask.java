/*
 * Runs the login call off the UI thread. onPreExecute creates the AccountApi and shows a progress
 * dialog, and doInBackground sends the phone and password read from the owner. onPostExecute then
 * dismisses the dialog and hands the ApiResult to the owner's handleLoginResult.
 */
package com.lorridor.finance.account.ui;

import android.os.AsyncTask;

import com.lorridor.finance.mxxxx.api.AccountApi;
import com.lorridor.finance.mxxxx.data.ApiResult;

class LoginVerifyTask extends AsyncTask {
    private final MXXXXLoginA owner;

    private AccountApi loginService;

    LoginVerifyTask(MXXXXLoginA owner) {
        this.owner = owner;
    }

    @Override
    protected Object doInBackground(final Object[] params) {
        // The execute() arguments are not used: loginRequest reads phone and password from the
        // owner.
        return loginRequest();
    }

    @Override
    protected void onPostExecute(final Object result) {
        onLoginResult((ApiResult) result);
    }

    protected ApiResult loginRequest(String... params) {
        // When the owner reports network type 1, the Wi-Fi address is sent with the credentials;
        // any other type uses the static getLocalIpAddress instead.
        return (1 == owner.getNetworkType()) ?
                loginService.login(owner.phone, owner.password, owner.getWifiIpAddress()) :
                loginService.login(owner.phone, owner.password, MXXXXLoginA.getLocalIpAddress());
    }

    @Override
    protected void onPreExecute() {
        loginService = new AccountApi();
        owner.utils.showProgress(owner.progressDialog, "验证中...");
    }

    protected void onLoginResult(ApiResult result) {
        owner.utils.dismissProgress(owner.progressDialog);

        owner.handleLoginResult(result);
    }
}
