/*
 * Runs password recovery through onClick. The verify button checks the phone-number account and,
 * when a network is available, starts SendCodeTask. The submit button checks both the account and
 * the code, hides the keyboard and starts ResetPswdTask. A successful code request saves a
 * 90-second countdown in "tlogin_config" ("timeback2" holds the seconds left, "timeback2_start2"
 * the start in epoch seconds) and schedules a FindPswdTimerTask every second. onResume rebuilds
 * the countdown from the saved start, so it continues after the user leaves and returns. A
 * successful reset writes the returned password into the second text field.
 */
package com.lorridor.finance.account.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lorridor.finance.R;
import com.lorridor.finance.core.tools.CommonUtils;
import com.lorridor.finance.core.tools.NetworkUtils;
import com.lorridor.finance.main.ui.BaseCompatActivity;
import com.lorridor.finance.mxxxx.api.PhoneNumberValidator;
import com.lorridor.finance.mxxxx.data.ApiResult;

import java.util.Timer;
import java.util.TimerTask;

public class MXXXXFindPswdA extends BaseCompatActivity {

    // Layout views
    Button sendCodeButton;
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText verifyEdit;
    private TextInputLayout accountLayout;
    private TextInputLayout verifyLayout;

    // Globals
    SharedPreferences preferences;
    CommonUtils preferenceHelper;
    ProgressDialog progressDialog;
    private Timer countdownTimer;
    TimerTask countdownTask;
    /**
     * The validators overwrite these on every tap, before either task is started; the tasks
     * themselves receive only empty strings.
     */
    String accountName,verifyCode;
    private boolean usernameRemembered, passwordRemembered;
    private boolean initialized;

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.a.b.b(this);

        // If a verification code was requested less than 90 seconds ago, resume the countdown
        if (preferences.getLong("timeback2_start2", 0) > 0L
                && preferences.getLong("timeback2_start2", 0) + 90 > System.currentTimeMillis() / 1000) {
            // Example: a code requested at 1000 s and a resume at 1030 s pass the check (1000 + 90
            // > 1030), so "timeback2" becomes 90 - 30 = 60 seconds left.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("timeback2", 90 - (int) (System.currentTimeMillis() / 1000 - preferences.getLong("timeback2_start2", 0)));
            editor.commit();
            // The previous task is cancelled first, so two tasks never tick the countdown
            // together.
            if (countdownTask != null) {
                countdownTask.cancel();
            }

            countdownTask = new FindPswdTimerTask(this);
            // A delay of 0 and a period of 1000 ms give a first tick at once and then one tick per
            // second.
            countdownTimer.schedule(countdownTask, 0, 1000);

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.a.b.a(this);
    }

    @Override
    public void onDestroy() {
        // Timer.cancel drops every scheduled task. Setting the field to null makes onVerifyResult
        // skip scheduling if a result arrives after the screen is destroyed.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mxxxx_findpswd);

        // An optional message passed in the "content" extra by the screen that opened this one,
        // shown once as a toast.
        String error = getIntent().getStringExtra("content");
        if (error != null) {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        }

        initialized = true;
        progressDialog = new ProgressDialog(this);
        preferenceHelper = new CommonUtils();
        countdownTimer = new Timer();

        nameEdit = findViewById(R.id.edit_name);
        phoneEdit = findViewById(R.id.edit_phone);
        sendCodeButton = findViewById(R.id.btn_verify);
        verifyEdit = findViewById(R.id.et_verify);
        accountLayout = findViewById(R.id.tl_username);
        verifyLayout = findViewById(R.id.tl_verify);

        accountLayout.setErrorEnabled(true);
        verifyLayout.setErrorEnabled(true);

        // This is assigned in onCreate, which runs before onResume reads the countdown keys from
        // it.
        preferences = this.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);

        String username = preferences.getString("username", "");
        String password = preferences.getString("password", "");

        // Check username/password remembered flags
        usernameRemembered = preferences.getBoolean("username_flag", true);
        // With no saved flags, "username_flag" defaults to true and "password_flag" to false, so
        // only the account field is filled, possibly with "".
        passwordRemembered = preferences.getBoolean("password_flag", false);

        if (usernameRemembered) {
            nameEdit.setText(username);
        }

        // When the password flag is set, the stored "password" value is placed in phoneEdit, the
        // second field.
        if (passwordRemembered) {
            nameEdit.setText(username);
            phoneEdit.setText(password);
        }

    }

    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btn_verify:
                // A code is requested only when the account is valid and isNetworkAvailable
                // returns true; if the network check fails, nothing else happens here.
                if(validateAccount()) {
                    if (NetworkUtils.isNetworkAvailable(MXXXXFindPswdA.this)) {
                        requestVerifyCode();
                    }
                }
                break;
            case R.id.edit_submit:
                // && short-circuits, so the code field is checked only after the account passes.
                if(validateAccount() && validateVerifyCode()) {

                    if (NetworkUtils.isNetworkAvailable(MXXXXFindPswdA.this)) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Uses the clicked view's window token to close the soft keyboard before
                        // the request starts.
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                        submitPasswordReset();
                    }
                }
                break;
            // Clicked to go back
            case R.id.backbtn:
                this.finish();
                break;
        }
    }

    private boolean validateAccount(){

        // The text is trimmed, so spaces around the number do not count toward the length check.
        // For example, a 10-character entry gets the length error before PhoneNumberValidator is
        // called.
        accountName = nameEdit.getText().toString().trim();
        if (accountName.equals("")) {
            accountLayout.setError("账号不能为空！");
            return false;
        }else if(accountName.length()<11){
            accountLayout.setError("位数错误");
            return false;
        }else if(!PhoneNumberValidator.isValidPhone(accountName)){
            accountLayout.setError("非手机号");
            return false;
        }else{
            return true;
        }
    }

    private boolean validateVerifyCode(){

        // The code is not trimmed. Fewer than 4 characters is rejected, and any longer code is
        // accepted.
        verifyCode = verifyEdit.getText().toString();
        if (verifyCode == null || verifyCode.equals("")) {
            verifyLayout.setError("验证码不能为空！");
            return false;
        }else if(verifyCode.length()<4){
            verifyLayout.setError("4位验证码");
            return false;
        }else{
            return true;
        }
    }

    @SuppressLint("NewApi")
    private void requestVerifyCode() {
        SendCodeTask task = new SendCodeTask(this);

        // API 11 and later use the shared thread pool; older versions use execute. All three
        // parameters are empty strings.
        if (Build.VERSION.SDK_INT >= 11) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"","",""});
        } else {
            task.execute(new String[]{"","",""});
        }
    }

    @SuppressLint("NewApi")
    private void submitPasswordReset() {
        ResetPswdTask task = new ResetPswdTask(this);

        if (Build.VERSION.SDK_INT >= 11) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"","",""});
        } else {
            task.execute(new String[]{"","",""});
        }
    }

    /**
     * Static, package-visible forwarders that pass a result to the private handler of the given
     * activity.
     */
    static void onVerifyResult(MXXXXFindPswdA activity, ApiResult result) {
        activity.onVerifyResult(result);
    }

    static void onResetResult(MXXXXFindPswdA activity, ApiResult result) {
        activity.onResetResult(result);
    }

    private void onVerifyResult(ApiResult result) {
        if(result != null){
            // If there is no message at all, it's a network error
            if(result.getMessage() == null) {
                Toast.makeText(this, "登陆失败，网络连接异常", Toast.LENGTH_SHORT).show();
            } else {
                // The server message is shown for both success and failure, but only code "0"
                // starts the countdown. A null message is treated as a network error whatever the
                // code is.
                Toast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
                // Save the start time of the verification code request and start the countdown
                if ("0".equals(result.getCode())){
                    SharedPreferences.Editor editor = preferences.edit();
                    // Saves the full 90 seconds and the start time in epoch seconds, which are the
                    // keys onResume uses to rebuild the countdown.
                    editor.putInt("timeback2", 90);
                    editor.putLong("timeback2_start2", System.currentTimeMillis() / 1000);
                    editor.commit();
                    if (countdownTask != null) {
                        countdownTask.cancel();
                    }

                    countdownTask = new FindPswdTimerTask(this);
                    // The timer is null after onDestroy. A late result still updates the
                    // preferences, but nothing is scheduled.
                    if (countdownTimer != null) countdownTimer.schedule(countdownTask, 0, 1000);
                }

            }
        }
    }

    private void onResetResult(ApiResult result) {
        if(result != null){
            // If there is no message at all, it's a network error
            if(!"0".equals(result.getCode())) {
                if(result.getMessage() == null) {
                    Toast.makeText(this, "登陆失败，网络连接异常", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }else {
                // On success the password from the result, if present, goes into phoneEdit with a
                // long toast; a null password leaves the screen as it was.
                if(result.getUser().getPassword() != null){
                    Toast.makeText(this, "密码找回成功，已显示", Toast.LENGTH_LONG).show();
                    phoneEdit.setText(result.getUser().getPassword());
                }
            }
        }
    }
    /**
     * Package-private, and created when the instance is constructed, before onCreate runs.
     */
    Handler handler = new CountdownHandler(this);
}
