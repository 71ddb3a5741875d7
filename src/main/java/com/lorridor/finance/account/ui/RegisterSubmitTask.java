package com.lorridor.finance.account.ui;

import android.os.AsyncTask;

import com.lorridor.finance.mxxxx.api.AccountApi;
import com.lorridor.finance.mxxxx.data.ApiResult;

/**
 * Register request. The service is built in onPreExecute, the call runs in the background, and the
 * result goes to the owner on the UI thread.
 */
class RegisterSubmitTask extends AsyncTask {
    private final MXXXXRegisterA owner;

    private AccountApi registerService;

    RegisterSubmitTask(MXXXXRegisterA owner) {
        this.owner = owner;
    }

    @Override
    protected Object doInBackground(final Object[] params) {
        return registerRequest();
    }

    @Override
    protected void onPostExecute(final Object result) {
        onRegisterResult((ApiResult) result);
    }

    protected ApiResult registerRequest(String... params) {
        // The fields are read from the owner at call time, so they must already be filled in
        // before execute(); the SMS code goes with them.
        return registerService.register(owner.username, owner.phone, owner.password, owner.localIp,
                owner.verifyCodeEdit.getText().toString().trim());
    }

    @Override
    protected void onPreExecute() {
        registerService = new AccountApi();
        owner.utils.showProgress(owner.progressDialog, "请稍等...");
    }

    protected void onRegisterResult(ApiResult result) {
        // The dialog is dismissed before handleRegisterResult so that handler can show its own
        // messages.
        owner.utils.dismissProgress(owner.progressDialog);
        owner.handleRegisterResult(result);
    }
}
