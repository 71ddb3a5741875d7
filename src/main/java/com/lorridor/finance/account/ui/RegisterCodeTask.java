/*
 * Requests an SMS verification code in the background. onPreExecute builds the AccountApi and
 * shows a progress dialog, and doInBackground sends the owner's phone with a signature from
 * SignUtil. onPostExecute dismisses the dialog and hands the ApiResult to handleVerifyResult.
 */
package com.lorridor.finance.account.ui;

import android.os.AsyncTask;

import com.lorridor.finance.core.tools.SignUtil;
import com.lorridor.finance.mxxxx.api.AccountApi;
import com.lorridor.finance.mxxxx.data.ApiResult;

class RegisterCodeTask extends AsyncTask {
    private final MXXXXRegisterA owner;

    private AccountApi codeService;

    RegisterCodeTask(MXXXXRegisterA owner) {
        this.owner = owner;
    }

    @Override
    protected Object doInBackground(final Object[] params) {
        return sendCodeRequest();
    }

    @Override
    protected void onPostExecute(final Object result) {
        onSendCodeResult((ApiResult) result);
    }

    protected ApiResult sendCodeRequest(String... params) {
        // The phone is read from the owner when the task runs, so it must be set before execute().
        return codeService.sendSmsCode(owner.phone, SignUtil.sign(owner));
    }

    @Override
    protected void onPreExecute() {
        codeService = new AccountApi();
        owner.utils.showProgress(owner.progressDialog, "请稍等...");
    }

    protected void onSendCodeResult(ApiResult result) {
        owner.utils.dismissProgress(owner.progressDialog);
        owner.handleVerifyResult(result);
    }
}
