/*
 * Runs a sign-up screen with a verification-code step. The verify button goes through validateForm
 * and startVerifyTask (a RegisterCodeTask), which reports to handleVerifyResult. The submit button
 * first looks up a local IP, then goes through validateForm and startRegisterTask (a
 * RegisterSubmitTask), which reports to handleRegisterResult. A status "0" verify reply starts a
 * 90-second countdown on countdownTimer. Its start time is kept in the "tlogin_config"
 * preferences, so onResume can restart the remaining countdown. A status "1" register reply saves
 * the same account keys as the login screen and opens MainA.
 */
package com.lorridor.finance.account.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.text.format.Formatter;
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
import com.lorridor.finance.main.ui.MainA;
import com.lorridor.finance.mxxxx.api.PhoneNumberValidator;
import com.lorridor.finance.mxxxx.data.ApiResult;
import com.lorridor.finance.mxxxx.prefs.UserPrefs;

import java.util.Timer;
import java.util.TimerTask;

public class MXXXXRegisterA extends BaseCompatActivity {
    ProgressDialog progressDialog;


    private TextInputLayout usernameLayout, phoneLayout, pwdLayout;
    private EditText phoneEdit, pwdEdit;
    private EditText nameEdit;
    EditText verifyCodeEdit;


    Button verifyButton;
    private SharedPreferences.Editor prefsEditor;

    private boolean firstRun;

    SharedPreferences prefs;

    CommonUtils utils;
    /**
     * Built when the activity object is constructed, before onCreate, and handed this activity.
     */
    Handler countdownHandler = new RegisterCountdownHandler(this);
    /**
     * Created in onCreate, then cancelled and nulled in onDestroy. A cancelled Timer cannot
     * schedule again, which is why handleVerifyResult checks it for null.
     */
    private Timer countdownTimer;

    /**
     * Read in onCreate from "username_flag" and "password_flag", defaulting to true and false
     * respectively.
     */
    private boolean usernameFlag, passwordFlag;
    TimerTask countdownTask;
    /**
     * Filled by validateForm on each tap. username is captured there but not checked by any rule.
     */
    String phone, password, username;
    /**
     * Recomputed on every submit tap, before validation runs.
     */
    String localIp;

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.a.b.b(this);

        // True only while a countdown started less than 90 seconds ago. For example, start 1000
        // and now 1030 gives timeback = -(1030 - 1000) + 90 = 60 seconds left. Times are whole
        // seconds.
        if (prefs.getLong("timeback_start", 0) > 0 && prefs.getLong("timeback_start", 0) + 90 > System.currentTimeMillis() / 1000) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("timeback", (int) -(System.currentTimeMillis() / 1000 - prefs.getLong("timeback_start", 0)) + 90);
            editor.commit();

            // The old task is cancelled so two tasks never tick at once. A TimerTask cannot be
            // scheduled twice, so a new one is built.
            if (countdownTask != null)
                countdownTask.cancel();

            countdownTask = new RegisterCountdownTask(this);
            // Runs immediately, then every 1000 ms. countdownTimer is not null-checked here
            // because onCreate always runs before onResume.
            countdownTimer.schedule(countdownTask, 0, 1000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Only the task stops while the screen is paused; the Timer thread stays. onResume later
        // rebuilds the task from the stored start time.
        if (countdownTask != null) {
            countdownTask.cancel();
        }

        com.umeng.a.b.a(this);
    }

    @Override
    public void onDestroy() {
        // Cancelling ends the Timer's thread and any scheduled task.
        countdownTimer.cancel();
        countdownTimer = null;
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean bool;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                bool = true;
                break;
            default:
                bool = super.onOptionsItemSelected(item);
        }
        return bool;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mxxxx_reg);
        firstRun = true;

        progressDialog = new ProgressDialog(this);
        utils = new CommonUtils();
        countdownTimer = new Timer();

        nameEdit = findViewById(R.id.name);
        phoneEdit = findViewById(R.id.edit_name_tel);
        pwdEdit = findViewById(R.id.edit_phone_pwd);
        verifyButton = findViewById(R.id.btn_verify);
        verifyCodeEdit = findViewById(R.id.et_verify);

        usernameLayout = findViewById(R.id.username);
        phoneLayout = findViewById(R.id.tl_username);
        pwdLayout = findViewById(R.id.tl_pwd);
        usernameLayout.setErrorEnabled(true);
        phoneLayout.setErrorEnabled(true);
        pwdLayout.setErrorEnabled(true);

        prefs = getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);
        prefs.getString("username", "");
        prefs.getString("password", "");
        usernameFlag = prefs.getBoolean("username_flag", true);
        passwordFlag = prefs.getBoolean("password_flag", false);
    }


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backbtn:
                finish();
                break;
            case R.id.edit_submit:
                // Type 1 (Wi-Fi) uses the DHCP address; any other type, including -1, walks the
                // interfaces. The lookup happens before validateForm, on every tap.
                if (1 == getNetworkType()) {
                    localIp = getWifiIpAddress();
                } else {
                    localIp = MXXXXLoginA.getLocalIpAddress();
                }

                // Submission also needs a non-null IP. getLocalIpAddress returns null when no
                // non-loopback address is found, and then the tap does nothing.
                if (validateForm() && NetworkUtils.isNetworkAvailable(this) && this.localIp != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    startRegisterTask();
                }
                break;
            case R.id.btn_verify:
                // Requesting a code runs the same form validation, including password rules, but
                // needs no IP.
                if (validateForm() && NetworkUtils.isNetworkAvailable(this)) {
                    startVerifyTask();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Same phone and password rules, in the same order, as the login screen. Only the first
     * failing rule sets an error, and the name field is not checked.
     */
    private boolean validateForm() {
        boolean valid = false;
        username = nameEdit.getText().toString().trim();
        phone = phoneEdit.getText().toString().trim();
        password = pwdEdit.getText().toString().trim();

        if (phone.equals("")) {
            phoneLayout.setError("手机号不能为空！");
        } else if (phone.length() < 11) {
            phoneLayout.setError("位数错误");
        } else if (!PhoneNumberValidator.isValidPhone(phone)) {
            phoneLayout.setError("非手机号");
        } else if (password.equals("")) {
            pwdLayout.setError("密码不能为空！");
        } else if (password.length() < 6) {
            pwdLayout.setError("最低6位密码");
        } else {
            valid = true;
        }

        return valid;
    }

    @SuppressLint("NewApi")
    private void startVerifyTask() {
        // Same executor choice as the submit task: the thread pool from API 11, with three empty
        // string parameters.
        RegisterCodeTask codeTask = new RegisterCodeTask(this);

        if (Build.VERSION.SDK_INT >= 11) {
            codeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "", "", "");
        } else
            codeTask.execute("", "", "");
    }

    @SuppressLint("NewApi")
    private void startRegisterTask() {
        RegisterSubmitTask submitTask = new RegisterSubmitTask(this);

        if (Build.VERSION.SDK_INT >= 11) {
            submitTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "", "", "");
        } else
            submitTask.execute("", "", "");
    }

    /**
     * Any non-null message is shown, whatever the status. The fallback text appears only when the
     * message is null. Only status "0" starts the countdown.
     */
    void handleVerifyResult(ApiResult r) {
        if (r != null) {
            if (r.getMessage() == null) {
                Toast.makeText(this, "登陆失败，网络连接异常", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, r.getMessage(), Toast.LENGTH_SHORT).show();

                if ("0".equals(r.getStatus())) {
                    SharedPreferences.Editor editor = prefs.edit();
                    // The start time is stored in seconds, the same unit onResume compares
                    // against, with 90 as the full length.
                    editor.putInt("timeback", 90);
                    editor.putLong("timeback_start", System.currentTimeMillis() / 1000);
                    editor.commit();

                    if (countdownTask != null)
                        countdownTask.cancel();
                    countdownTask = new RegisterCountdownTask(this);
                    // onDestroy nulls the timer, so a reply arriving after the screen is gone
                    // skips scheduling.
                    if (countdownTimer != null) countdownTimer.schedule(countdownTask, 0, 1000);
                }
            }
        }
    }

    /**
     * A null result does nothing. Status "1" saves the phone, a value derived from phone and
     * password, and the server's name, user id and token with a synchronous commit, before MainA
     * opens and this screen finishes.
     */
    void handleRegisterResult(ApiResult r) {
        if (r != null) {
            String status = r.getStatus();

            if (!"1".equals(status)) {
                if (r.getMessage() == null) {
                    Toast.makeText(this, "登陆失败，网络连接异常", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, r.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                prefsEditor = prefs.edit();
                prefsEditor.putString("username", phone);
                prefsEditor.putString("password", UserPrefs.passwordHash(phone, password));
                prefsEditor.putString("name", r.getUser().getName());
                prefsEditor.putString("user_id", r.getUser().getUserId());
                prefsEditor.putString("token", r.getUser().getToken());
                prefsEditor.commit();

                Toast.makeText(this, "注册成功", Toast.LENGTH_LONG).show();
                startActivity(new Intent(this, MainA.class));
                finish();
            }
        }
    }

    //获取wifi下的ip地址
    public String getWifiIpAddress() {
        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

        // 判断wifi是否开启
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        int ipAddress = wifiManager.getDhcpInfo().ipAddress;
        String ip = Formatter.formatIpAddress(ipAddress);
        return ip;
    }

    //获得网络的类型 ，0为2G/3G网络，1为WiFi网络
    public int getNetworkType() {
        // Returns -1 when there is no connectivity service or active network; otherwise it returns
        // the raw ConnectivityManager type constant.
        int netType = -1;
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            netType = -1;
        } else {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null) {
                netType = -1;
            } else {
                netType = networkInfo.getType();
            }
        }
        return netType;
    }

}
