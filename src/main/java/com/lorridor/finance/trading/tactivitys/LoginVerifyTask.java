/*
 * Runs the login check off the main thread. onPreExecute runs on the UI thread, where it creates
 * the progress dialog and a trade service for the activity's market and shows the dialog.
 * doInBackground logs in with the activity's username and password. onPostExecute hides the dialog
 * and passes the result string to the activity.
 */
package com.lorridor.finance.trading.tactivitys;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.lorridor.finance.trading.errors.TradeService;

class LoginVerifyTask extends AsyncTask<String, Void, String> {
    /**
     * This is assigned in onPreExecute, which runs before doInBackground reads it.
     */
    private TradeService service;
    private ProgressDialog progressDialog;
    final TLoginA activity;

    LoginVerifyTask(TLoginA activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        return this.verifyLogin(params);
    }

    @Override
    protected void onPostExecute(String s) {
        this.onLoginVerified(s);
    }

    protected String verifyLogin(String... strings) {
        return this.service.login(activity.username, activity.password);
    }

    @Override
    protected void onPreExecute() {
        this.progressDialog = new ProgressDialog(activity);
        this.service = new TradeService(activity.getApplicationContext(), activity.marketCode);
        activity.loginHelper.showProgress(this.progressDialog, "登录验证中...");
    }

    protected void onLoginVerified(String loginResult) {
        activity.loginHelper.hideProgress(this.progressDialog);
        activity.handleLoginResult(loginResult);
    }
}
