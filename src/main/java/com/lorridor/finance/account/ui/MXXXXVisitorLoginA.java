/*
 * Logs a visitor in with a phone number and a name. onClick checks the input and the network,
 * hides the keyboard and starts VisitorLoginTask. That task reads the phone and userName fields
 * and this activity's IP and network helpers on a worker thread. It returns through onLoginResult
 * to handleLoginResult, which on code "1" saves the phone as username, with the visitor account's
 * password hash, name, user_id and token, in "tlogin_config" and moves to MainA. LoginTypeListener
 * keeps isRealAccount in step with the login type radio group.
 */
package com.lorridor.finance.account.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.lorridor.finance.R;
import com.lorridor.finance.core.tools.CommonUtils;
import com.lorridor.finance.core.tools.NetworkUtils;
import com.lorridor.finance.main.ui.BaseCompatActivity;
import com.lorridor.finance.main.ui.MainA;
import com.lorridor.finance.mxxxx.data.ApiResult;
import com.lorridor.finance.mxxxx.api.PhoneNumberValidator;
import com.lorridor.finance.mxxxx.prefs.UserPrefs;

/**
 * 游客登录页面
 */
public class MXXXXVisitorLoginA extends BaseCompatActivity {
    private RadioGroup loginTypeGroup;
    private EditText phoneEdit, nameEdit;
    private TextInputLayout phoneLayout, nameLayout;
    /**
     * Filled by validateInput just before a login starts; VisitorLoginTask reads both on its
     * worker thread, so they must be set before startLogin.
     */
    String phone, userName;
    /**
     * Package-visible together with progressDialog so VisitorLoginTask can show and dismiss the
     * progress dialog.
     */
    CommonUtils dialogHelper;
    ProgressDialog progressDialog;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Starts true in onCreate, matching the real account option; after that only LoginTypeListener
     * changes it.
     */
    boolean isRealAccount;

    /**
     * Static hook the login task calls with the activity and the server result.
     */
    static void onLoginResult(MXXXXVisitorLoginA activity, ApiResult result) {
        activity.handleLoginResult(result);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so this screen adds no menu items of its own.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.menu_register:
                Intent intent = new Intent(this, MXXXXRegisterA.class);
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mxxxx_visitior_login);
        Toolbar bar = findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(bar);
        // The up arrow reports android.R.id.home, which onOptionsItemSelected turns into finish.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        isRealAccount = true;
        progressDialog = new ProgressDialog(this);
        dialogHelper = new CommonUtils();
        phoneEdit = findViewById(R.id.edit_phone);
        nameEdit = findViewById(R.id.edit_name);
        phoneLayout = findViewById(R.id.tl_phone);
        nameLayout = findViewById(R.id.tl_name);
        // Error display is enabled so that setError messages appear under the fields.
        phoneLayout.setErrorEnabled(true);
        nameLayout.setErrorEnabled(true);
        prefs = getSharedPreferences("tlogin_config", MODE_MULTI_PROCESS);
        loginTypeGroup = findViewById(R.id.login_type_rg);
        loginTypeGroup.setOnCheckedChangeListener(new LoginTypeListener(this));
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_submit:
                // Validation runs first, so field errors show even with no network; the login
                // starts only when both checks pass.
                if (validateInput() && NetworkUtils.isNetworkAvailable(this)) {
                    //关闭软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    startLogin();
                }
                break;
            case R.id.backbtn:
                finish();
                break;
        }
    }

    /**
     * Only the phone is checked, so an empty name passes. Checks run in order: empty, fewer than
     * 11 characters, then the phone pattern. For example, "1380013800" has 10 digits and stops at
     * "位数错误".
     */
    private Boolean validateInput() {
        // Both values are trimmed first, so input made only of spaces counts as empty.
        phone = phoneEdit.getText().toString().trim();
        userName = nameEdit.getText().toString().trim();
        if (phone.equals("")) {
            phoneLayout.setError("手机号不能为空！");
            return false;
        } else if (phone.length() < 11) {
            phoneLayout.setError("位数错误");
            return false;
        } else if (!PhoneNumberValidator.isValidPhone(phone)) {
            phoneLayout.setError("非手机号");
            return false;
        }
        return true;
    }

    @SuppressLint("NewApi")
    private void startLogin() {
        VisitorLoginTask task = new VisitorLoginTask(this);
        if (Build.VERSION.SDK_INT >= 11) {
            // The task does not read the empty strings; the login data comes from the activity
            // fields.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "", "", "");
        } else {
            task.execute("", "", "");
        }
    }

    /**
     * A null result is ignored with no message. A code other than "1" shows the server message, or
     * a network error text when that message is null. Code "1" shows the message, stores the phone
     * under username with the account the server returned, opens MainA and closes this screen.
     */
    private void handleLoginResult(ApiResult result) {
        if (result != null) {
            if (!"1".equals(result.getCode())) {
                if (result.getMessage() == null)
                    Toast.makeText(this, "登录失败，网络连接异常", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
                prefsEditor = prefs.edit();
                prefsEditor.putString("username", phone);
                prefsEditor.putString("password", UserPrefs.passwordHash(phone, result.getUser().getPassword()));
                prefsEditor.putString("name", result.getUser().getName());
                prefsEditor.putString("user_id", result.getUser().getUserId());
                prefsEditor.putString("token", result.getUser().getToken());
                prefsEditor.commit();
                startActivity(new Intent(this, MainA.class));
                finish();
            }
        }
    }

    /**
     * 获取本机ip地址
     * @return
     */
    public String getIpAddress() {
        // Turns Wi-Fi on if it is off, then formats the DHCP-assigned address as dotted text.
        WifiManager wifi_service = (WifiManager) getSystemService(WIFI_SERVICE);
        if (!wifi_service.isWifiEnabled()) {
            wifi_service.setWifiEnabled(true);
        }
        DhcpInfo dhcpInfo = wifi_service.getDhcpInfo();
        String ip = Formatter.formatIpAddress(dhcpInfo.ipAddress);
        return ip;
    }

    /**
     * 获取本机联网方式
     * @return
     */
    public int getNetworkType() {
        // Stays -1 when there is no connectivity service or no active network; otherwise it holds
        // a ConnectivityManager type constant, which VisitorLoginTask compares with TYPE_WIFI.
        int networkType = -1;
        ConnectivityManager conMan = (ConnectivityManager) getApplicationContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (conMan != null) {
            NetworkInfo netInfo = conMan.getActiveNetworkInfo();
            if (netInfo != null) {
                networkType = netInfo.getType();
            }
        }
        return networkType;
    }
}
