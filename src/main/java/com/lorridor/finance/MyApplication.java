package com.lorridor.finance;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lorridor.finance.core.common.DecimalFormats;
import com.lorridor.finance.core.tools.ImageUtils;
import com.lorridor.finance.core.tools.Logger;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.io.File;

/**
 * The application: holds the shared logger and the analytics tracker (events go to the analytics
 * SDK), opens tapped news notifications in PushNewsFA2 and writes the share logo file.
 */
public class MyApplication extends Application {

    public static final Logger logger = Logger.getInstance();
    public static final Logger log = logger;
    public static final Tracker tracker = new Tracker();
    public static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DecimalFormats.cacheDir = getCacheDir().getAbsolutePath();
        PushAgent.getInstance(this).setNotificationClickHandler(new PushClickHandler());
        writeShareLogo();
    }

    public void recordEvent(String event) {
        tracker.onEvent(event);
    }

    /** The logo image shares send, ImageUtils.getImageDir()/ht_share_logo.jpg, written once. */
    void writeShareLogo() {
        String path = ImageUtils.getImageDir(this) + "/ht_share_logo.jpg";
        if (!new File(path).exists()) {
            Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.ht_share_logo);
            try {
                ImageUtils.saveBitmap(logo, path);
            } catch (Exception e) {
                logger.error(e);
            }
        }
    }

    /** Sends analytics events for the running application. */
    public static class Tracker {

        public void trackEvent(String event) {
            onEvent(event);
        }

        public void onEvent(String event) {
            Context context = instance;
            com.umeng.a.b.a(context, event);
        }
    }

    /**
     * A tapped news notification (extras nid, type, publish) opens the news in PushNewsFA2, which
     * reads the title from the "notification" preferences.
     */
    static class PushClickHandler extends UmengNotificationClickHandler {
        @Override
        public void dealWithCustomAction(Context context, UMessage message) {
            context.getSharedPreferences("notification", 0).edit().putString("news_title", message.title).commit();
            Intent intent = new Intent().setClassName(context, "com.lorridor.finance.activitys.PushNewsFA2");
            intent.putExtra("nid", message.extra.get("nid"));
            intent.putExtra("type", message.extra.get("type"));
            intent.putExtra("publish", message.extra.get("publish"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
