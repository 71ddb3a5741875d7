/*
 * Account and settings menu screen. onResume refreshes the header every time the screen returns.
 * Unless both "username" and "password" are stored in "tlogin_config", it shows a placeholder
 * title and the default avatar. Otherwise it shows the stored "name" and, unless UserPrefs reports
 * avatar status "0", a bitmap loaded from the saved avatar path. onClick maps each row id to a
 * navigation action; the header's right button opens the user screen or the login screen based on
 * the same login test. Back switches MainA to its home tab before finishing.
 */
package com.lorridor.finance.account.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lorridor.finance.MyApplication;
import com.lorridor.finance.R;
import com.lorridor.finance.core.tools.BitmapUtils;
import com.lorridor.finance.core.tools.Navigator;
import com.lorridor.finance.main.ui.BaseCompatActivity;
import com.lorridor.finance.main.ui.MainA;
import com.lorridor.finance.market.data.ServerConfig;
import com.lorridor.finance.a0000.widget.CircleImageView;
import com.lorridor.finance.news.ui.ShouCangA;
import com.lorridor.finance.m1011.ui.AboutA;
import com.lorridor.finance.m1011.ui.FunctionIntroFA;
import com.lorridor.finance.m1011.ui.HelpA;
import com.lorridor.finance.m1011.ui.SuggestA;
import com.lorridor.finance.mxxxx.prefs.UserPrefs;

public class MXXXXListA extends BaseCompatActivity {

    private TextView titleView;
    private CircleImageView avatarView;
    private SharedPreferences preferences;

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.a.b.b(this);

        // If the user isn't logged in, show the default title and avatar;
        // otherwise show the user's name and saved avatar
        if(!isLoggedIn()){
            this.titleView.setText("未登录");
            this.avatarView.setImageResource(R.drawable.m1011_user_default_img);
        }
        else {
            // Doing this in onResume rather than onCreate picks up a name saved by MXXXXChangeName
            // after that screen finishes.
            this.titleView.setText(preferences.getString("name", ""));

            if(!"0".equals(UserPrefs.getAvatarStatus(getContext()))) {
                MyApplication.logger.log("native image -> "+UserPrefs.getAvatarPath(getContext()));
                Bitmap bitmap = BitmapUtils.loadBitmap(getContext(), UserPrefs.getAvatarPath(getContext()));
                // A null bitmap leaves the image that is already shown; it is not reset to the
                // default.
                if(bitmap!=null){
                    this.avatarView.setImageBitmap(bitmap);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.a.b.a(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, so it is placed ahead of everything
        // else in onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mxxxx_lista);

        this.titleView = findViewById(R.id.title);
        this.avatarView = findViewById(R.id.m1011_userlogin_img);

        // onResume depends on this field, and onCreate always runs before it.
        preferences = getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);

    }
    private boolean isLoggedIn(){

        String username = preferences.getString("username", "");
        String password = preferences.getString("password", "");

        // The user counts as logged in only when both values are non-empty. Example: a stored
        // username with password "" gives false.
        return !("".equals(username) || "".equals(password));
    }

    public void onClick(View v) {

        switch (v.getId()) {

            // Clicked star
            case R.id.about_giveMeStar:
                Navigator.rateApp(MXXXXListA.this.getContext());
                break;
            // Clicked share
            case R.id.about_share:
                Navigator.shareApp(MXXXXListA.this.getContext());
                break;
            // Clicked new features
            case R.id.about_new:
                Navigator.startActivity(MXXXXListA.this.getContext(), FunctionIntroFA.class);
                break;
            // Clicked disclaimer
            case R.id.about_shengming:
                // The fixed disclaimer address passes through ServerConfig.rebase before the
                // tracked web page is opened.
                Navigator.openTrackedWebPage(MXXXXListA.this.getContext(), "ABOUT_STATEMENT", "声明条款",
                        ServerConfig.rebase("http://htmdata.example/static/disclaimer/finance.html"));
                break;
            // Clicked right icon
            case R.id.btn_ab_right:
                // The login test runs again at click time, so a login or logout since the last
                // onResume is taken into account.
                if(isLoggedIn()){
                    startActivity(new Intent(MXXXXListA.this, MXXXXUserA.class));
                } else {
                    startActivity(new Intent(MXXXXListA.this, MXXXXLoginA.class));
                }
                break;
            case R.id.layout_setting:
                Navigator.startActivity(MXXXXListA.this.getContext(), MXXXXSettingA.class);
                break;
            case R.id.layout_shoucang:
                Navigator.trackAndStart(this.getContext(), "COLLECT", ShouCangA.class);
                break;
            case R.id.layout_feedback:
                Navigator.trackAndStart(this.getContext(), "FEEDBACK", SuggestA.class);
                break;
            case R.id.layout_help:
                Navigator.trackAndStart(this.getContext(), "CONTACT", HelpA.class);
                break;
            case R.id.layout_about:
                Navigator.trackAndStart(this.getContext(), "ABOUT", AboutA.class);
                break;
        }
    }
    @Override
    public void onBackPressed() {
        // Moves MainA to its home tab before closing, in place of the default back behaviour.
        MainA.showHomeTab();
        finish();
    }
}
