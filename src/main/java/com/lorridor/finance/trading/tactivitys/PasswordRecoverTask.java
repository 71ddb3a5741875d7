/*
 * Requests password recovery off the main thread, in the same three steps as the login task.
 * onPreExecute builds the dialog and service and shows progress, doInBackground calls
 * findPassword, and onPostExecute hides the dialog and passes the returned string to the
 * activity's saved-account handler.
 */
package com.lorridor.finance.trading.tactivitys;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.lorridor.finance.core.tools.SignUtil;
import com.lorridor.finance.mxxxx.prefs.UserPrefs;
import com.lorridor.finance.trading.errors.TradeService;

class PasswordRecoverTask extends AsyncTask<String, Void, String> {
    private TradeService service;
    private ProgressDialog progressDialog;
    final TLoginA activity;

    PasswordRecoverTask(TLoginA activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        return this.recoverPassword(params);
    }

    @Override
    protected void onPostExecute(String s) {
        this.onPasswordRecovered(s);
    }

    protected String recoverPassword(String... strings) {
        // The username and token come from the stored user preferences, not from the login form. A
        // SignUtil signature is sent along with the market code.
        return this.service.findPassword(UserPrefs.getUsername(activity), UserPrefs.getToken(activity), activity.marketCode, SignUtil.sign(activity));
    }

    @Override
    protected void onPreExecute() {
        this.progressDialog = new ProgressDialog(activity);
        this.service = new TradeService(activity.getApplicationContext(), activity.marketCode);
        activity.loginHelper.showProgress(this.progressDialog, "找回密码中...");
    }

    protected void onPasswordRecovered(String string) {
        activity.loginHelper.hideProgress(this.progressDialog);
        activity.handleSavedAccount(string);
    }
}
