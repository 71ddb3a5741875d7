/*
 * Launch advert screen, started by LogoA with the screen-size key in the screen_size extra. loadAd
 * reads the cached advert fields under that key and hands further steps to AdvertHandler through
 * messages 925, 950 and 951; it sends 925 at once when no advert is stored. goToMain and
 * openAdPage clear the pending messages before leaving: the first opens MainA, the second opens
 * MainA and then a web page with the advert's link and title.
 */
package com.lorridor.finance.a1001.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorridor.finance.R;
import com.lorridor.finance.core.tools.StorageUtils;
import com.lorridor.finance.core.tools.WebViewLauncher;
import com.lorridor.finance.main.ui.MainA;
import com.lorridor.finance.main.ui.WebView_baseA;

/**
 * 启动广告等待页
 */
@SuppressWarnings("ALL")
public class StartAdvertA extends Activity {
    private TextView skipView;
    //手势识别
    private GestureDetector gestureDetector;
    //启动广告的各种参数
    private String oldAdKey, version, screenSize, timeText, adUrl, adTitle, imageUrl;
    String imageName;
    //ImageView 容器
    ImageView logoView;
    Bitmap bitmap;
    /**
     * Parsed from the stored time text; 0 when none is stored.
     */
    int adTime = 0;
    Handler handler = new AdvertHandler(this);

    SharedPreferences prefs;

    private GestureDetector.OnGestureListener gestureListener = new AdvertGestureListener(this);
    private WebViewLauncher adTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a1000_start_advert_a);
        initGestureDetector();
        final Intent i = getIntent();
        // getExtras is null without extras, and this line would throw; LogoA puts screen_size on
        // the intent it uses to start this screen.
        screenSize = i.getExtras().getString("screen_size");
        adTimer = new WebViewLauncher();

        logoView = findViewById(R.id.logoImageView);

        loadAd();
    }

    private void loadAd() {
        skipView = findViewById(R.id.tv_time);
        skipView.setOnClickListener(new AdvertClickListener(this));

        prefs = getSharedPreferences("com.fx678.finance.ad", Context.MODE_MULTI_PROCESS);
        // The key entry equals the key itself only when an advert was saved for it, so a mismatch
        // means there is nothing to show.
        if (!screenSize.equals(prefs.getString("key" + screenSize, ""))) {
            // 925: go to the main screen
            handler.sendEmptyMessage(925);
            return;
        }

        adTitle = prefs.getString("title" + screenSize, "");
        imageUrl = prefs.getString("image_url" + screenSize, "");
        adUrl = prefs.getString("url" + screenSize, "");
        timeText = prefs.getString("time" + screenSize, "");
        version = prefs.getString("v" + screenSize, "");
        oldAdKey = prefs.getString("key_old_adv" + screenSize, "");

        //create real image name
        imageName = screenSize + "v" + version + ".png";

        long fileSize = StorageUtils.getAvailableExternalBytes();
        if (timeText != null && !timeText.equals("")) {
            // Non-numeric text throws NumberFormatException here, and onCreate does not catch it.
            adTime = Integer.parseInt(timeText);
        } else {
            adTime = 0;
        }

        // With usable storage and more than 20000 bytes free, message 950 is sent; otherwise Glide
        // loads the image from imageUrl.
        if (StorageUtils.checkStorage(this) && fileSize > 20000) {
            handler.sendEmptyMessage(950);
        } else { // 加载网络图片
            Glide.with(this).load(imageUrl).placeholder(R.drawable.newslist_image_default).into(logoView);
        }

        handler.sendEmptyMessage(951);
    }

    /**
     * Removing 925, 951 and 950 ensures none of them is handled after this call.
     */
    final void goToMain() {
        handler.removeMessages(925);
        handler.removeMessages(951);
        handler.removeMessages(950);
        final Intent main = new Intent(this, MainA.class);
        main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(main);
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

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
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Back does not finish this screen directly; it sends message 925.
        handler.sendEmptyMessage(925);
    }

    /**
     * Not an override, so it runs only if a view binds it, e.g. through an onClick attribute.
     */
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.onclick2out:
                handler.sendEmptyMessage(925);
                break;
        }
    }

    /**
     * MainA starts first, so it lies beneath the web page; unlike goToMain, no CLEAR_TOP flag is
     * set.
     */
    public void openAdPage() {
        handler.removeMessages(925);
        handler.removeMessages(951);
        handler.removeMessages(950);
        final Intent main = new Intent(this, MainA.class);
        startActivity(main);
        com.umeng.a.b.a(this, "ADVERT_LAUNCH");
        final Intent i = new Intent(this, WebView_baseA.class);
        i.putExtra("web_url", adUrl);
        i.putExtra("web_title", adTitle);
        startActivity(i);
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch that reaches the activity goes to the detector, and its result is the
        // handled flag.
        return this.gestureDetector.onTouchEvent(event);
    }

    private void initGestureDetector() {
        this.gestureDetector = new GestureDetector(this, gestureListener);
        // Double taps go to a second AdvertGestureListener instance, separate from
        // gestureListener.
        this.gestureDetector.setOnDoubleTapListener(new AdvertGestureListener(this));
    }
}
