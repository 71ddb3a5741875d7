/*
 * Runs a phone-and-password sign-in screen for the account section. onCreate binds the input
 * fields and opens the "tlogin_config" preferences, and onClick routes each button tap. The submit
 * tap runs validateInput, then a network check, then startLoginTask, which launches a
 * LoginVerifyTask on this activity. That task reports to handleLoginResult, which on status "1"
 * saves the account to the preferences and opens MainA. validateInput fills the phone and password
 * fields that handleLoginResult reads later, so validation must come before the task starts.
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
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.lorridor.finance.R;
import com.lorridor.finance.core.tools.CommonUtils;
import com.lorridor.finance.core.tools.NetworkUtils;
import com.lorridor.finance.main.ui.BaseCompatActivity;
import com.lorridor.finance.main.ui.MainA;
import com.lorridor.finance.mxxxx.api.PhoneNumberValidator;
import com.lorridor.finance.mxxxx.data.ApiResult;
import com.lorridor.finance.mxxxx.prefs.UserPrefs;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class MXXXXLoginA extends BaseCompatActivity {
    /**
     * Created in onCreate. The field is package-private, so other classes in this package can
     * reach it through the activity.
     */
    ProgressDialog progressDialog;
    boolean initialized;
    CommonUtils utils;

    private TextInputLayout phoneLayout, pwdLayout;
    private EditText phoneEdit, pwdEdit;
    private RadioGroup loginTypeGroup;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    View snackbarAnchor;
    /**
     * Trimmed input captured by validateInput. handleLoginResult reads these after the task
     * returns, so they hold the values from the last validation, not whatever the fields show by
     * then.
     */
    String phone, password;

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.a.b.b(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.a.b.a(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mxxxx_register, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean bool;

        // The menu comes from R.menu.mxxxx_register. Any item other than register and home goes to
        // the superclass, and its result is returned.
        switch (item.getItemId()) {
            case R.id.menu_register:
                startActivity(new Intent(this, MXXXXRegisterA.class));
                bool = true;
                break;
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
        setContentView(R.layout.mxxxx_login);

        // An optional "content" extra from the starting intent is shown once as a short toast.
        // Without the extra, the screen opens silently.
        String content = getIntent().getStringExtra("content");
        snackbarAnchor = findViewById(R.id.snackbarPosition);

        if (content != null) {
            Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
        }

        setSupportActionBar((Toolbar) findViewById(R.id.my_awesome_toolbar));
        // The up arrow is hidden here, but onOptionsItemSelected still closes the screen if
        // android.R.id.home arrives.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        initialized = true;
        progressDialog = new ProgressDialog(this);
        utils = new CommonUtils();

        phoneEdit = findViewById(R.id.edit_phone);
        pwdEdit = findViewById(R.id.edit_pwd);
        phoneLayout = findViewById(R.id.tl_phone);
        pwdLayout = findViewById(R.id.tl_pwd);
        phoneLayout.setErrorEnabled(true);
        pwdLayout.setErrorEnabled(true);

        // The registration screen opens the same preferences file, so both screens write the same
        // account keys.
        prefs = getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);
        loginTypeGroup = findViewById(R.id.login_type_rg);
        // The listener receives this activity, so it can act on the screen when the login type
        // radio selection changes.
        loginTypeGroup.setOnCheckedChangeListener(new LoginModeChangeListener(this));
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backbtn:
                finish();
                break;
            case R.id.btn_visitor:
                startActivity(new Intent(this, MXXXXVisitorLoginA.class));
                break;
            case R.id.edit_submit:
                // The checks short-circuit, so the network is only checked once the input passes.
                // If either check fails, the keyboard stays open and no task starts.
                if (validateInput() && NetworkUtils.isNetworkAvailable(this)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    startLoginTask();
                }
                break;
            case R.id.btn_findpswd:
                startActivity(new Intent(this, MXXXXFindPswdA.class));
                break;
            default:
                break;
        }
    }

    /**
     * Rules are checked in a fixed order, and only the first one that fails sets an error. For
     * example, phone "1380013" (7 chars) gets "位数错误". A valid phone with password "abc" gets
     * "最低6位密码".
     */
    private Boolean validateInput() {
        Boolean ret = false;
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
            ret = true;
        }

        return ret;
    }

    @SuppressLint("NewApi")
    private void startLoginTask() {
        LoginVerifyTask task = new LoginVerifyTask(this);

        if (Build.VERSION.SDK_INT >= 11) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "", "", "");
        } else
            task.execute("", "", "");
    }

    /**
     * A null result does nothing: no toast and no navigation. Any status other than "1" shows the
     * server message, or a network-error text when the message is null.
     */
    void handleLoginResult(ApiResult r) {
        if (r != null) {
            String status = r.getStatus();

            if (!"1".equals(status)) {
                if (r.getMessage() == null) {
                    Toast.makeText(this, "登录失败，网络连接异常", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, r.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, r.getMessage(), Toast.LENGTH_SHORT).show();
                prefsEditor = prefs.edit();
                prefsEditor.putString("username", phone);
                // What is stored under "password" is the value UserPrefs.passwordHash derives from
                // phone and password, not the typed text.
                prefsEditor.putString("password", UserPrefs.passwordHash(phone, password));
                prefsEditor.putString("name", r.getUser().getName());
                prefsEditor.putString("user_id", r.getUser().getUserId());
                prefsEditor.putString("token", r.getUser().getToken());
                // commit writes synchronously, so MainA, started on the next line, reads the new
                // values.
                prefsEditor.commit();

                startActivity(new Intent(this, MainA.class));
                // Finishing removes the login screen, so Back from MainA does not return here.
                finish();
            }
        }
    }

    /**
     * Walks every network interface and each of its addresses, and returns the text of the first
     * non-loopback one. That may be IPv4 or IPv6, depending on enumeration order. It returns null
     * when no such address exists or when listing interfaces throws a SocketException.
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
                    .hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e("yy", ex.toString());
        }
        return null;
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
        // Returns -1 when there is no connectivity service or no active network. Otherwise it
        // returns the ConnectivityManager type constant as is, so types other than 0 and 1 (for
        // example TYPE_ETHERNET, 9) also come back unchanged.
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
