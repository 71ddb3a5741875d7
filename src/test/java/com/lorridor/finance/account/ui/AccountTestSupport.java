package com.lorridor.finance.account.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorridor.finance.R;
import com.lorridor.finance.TestSupport;
import com.lorridor.finance.mxxxx.api.AccountApi;
import com.lorridor.finance.mxxxx.data.ApiResult;

import com.lorridor.finance.price.ui.FromStart;
import com.lorridor.finance.mxxxx.prefs.UserPrefs;

import org.robolectric.RuntimeEnvironment;

import stubserver.AccountRoutes;

/** Accounts on the stand-in server for the account screens' tests. */
final class AccountTestSupport {

    private static int next = 0;

    private AccountTestSupport() {
    }

    /** A fresh phone number no test has used. */
    static String newPhone() {
        return String.format("139%04d%04d", (int) (System.nanoTime() % 10000), next++);
    }

    /** Registers phone with the password (through the server's SMS code) and returns the reply. */
    static ApiResult register(String phone, String password) throws Exception {
        TestSupport.server();
        AccountApi api = new AccountApi();
        api.sendSmsCode(phone, "");
        return api.register("Tester", phone, password, "127.0.0.1", AccountRoutes.smsCode("register", phone));
    }

    /** Registers and logs in as a user would, leaving what the login screen keeps in tlogin_config. */
    static ApiResult loggedIn(String phone, String password) throws Exception {
        ApiResult r = register(phone, password);
        prefs().edit().putString("username", phone).putString("password", UserPrefs.passwordHash(phone, password))
                .putString("name", r.getUser().getName()).putString("user_id", r.getUser().getUserId())
                .putString("token", r.getUser().getToken()).commit();
        return r;
    }

    /** The account page, opened by the home screen's title button as a user opens it. */
    static MXXXXListA accountPage(FromStart app) throws Exception {
        TestSupport.server();
        app.home().findViewById(R.id.btn_ab_right).performClick();
        return app.follow(MXXXXListA.class);
    }

    /** The login screen, from the account page of a logged-out user. */
    static MXXXXLoginA loginScreen(FromStart app) throws Exception {
        accountPage(app).findViewById(R.id.btn_ab_right).performClick();
        return app.follow(MXXXXLoginA.class);
    }

    /** The profile, from the account page of a logged-in user. */
    static MXXXXUserA profile(FromStart app) throws Exception {
        accountPage(app).findViewById(R.id.btn_ab_right).performClick();
        return app.follow(MXXXXUserA.class);
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);
    }
}
