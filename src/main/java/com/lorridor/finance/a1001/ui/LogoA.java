/*
 * Splash screen shown for two seconds. When a network is active, it starts a background advert
 * fetch. It also downloads this screen's launch image when the stored image version differs from
 * the value recorded under key_old_adv. On the first open, it tries to add eight default quotes,
 * enables push, and opens MainA with the guide on top. Later opens go to StartAdvertA when an
 * advert is cached for this screen, and to MainA otherwise. Setup flags live in the htsetting
 * preferences; advert data lives in the file AdFetchTask writes.
 */
package com.lorridor.finance.a1001.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.lorridor.finance.R;
import com.lorridor.finance.core.tools.StorageUtils;
import com.lorridor.finance.main.ui.MainA;
import com.lorridor.finance.a1001.loader.AdLoader;
import com.lorridor.finance.a1004.model.Quote;
import com.lorridor.finance.a1004.data.CustomListLoader;
import com.lorridor.finance.mxxxx.prefs.UserPrefs;

@SuppressWarnings("ALL")
public class LogoA extends Activity {
    String version = "";
    public String adKey;
    /**
     * Value stored under key_old_adv + adKey, compared with version to decide whether to download
     * the image.
     */
    public String lastAdKey;
    String imageFileName;
    Bitmap bitmap;
    private Handler handler = new LogoHandler(this);
    private SharedPreferences prefs;

    /**
     * Builds ADVERT_LAUNCH_width_height from the display metrics, e.g. ADVERT_LAUNCH_1080_1920,
     * and falls back to ADVERT_LAUNCH_720_1280 when no advert is stored under that exact size.
     * prefs must be loaded first.
     */
    public String getScreenAdKey() {
        final DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        String key = "ADVERT_LAUNCH_" + metrics.widthPixels + "_" + metrics.heightPixels;
        if (!key.equals(prefs.getString("key" + key, ""))) {
            key = "ADVERT_LAUNCH_720_1280";
        }
        return key;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1001_logoview);

        // getNetworkType returns -1 with no active network, so the fetch is skipped offline.
        if (getNetworkType() != -1) {
            AdLoader adl = new AdLoader();
            adl.load(this);
        }

        // The fetch runs in the background, so adverts fetched during this launch may not be
        // stored yet when these reads happen.
        prefs = getSharedPreferences("com.fx678.finance.ad", Context.MODE_MULTI_PROCESS);
        adKey = getScreenAdKey();
        lastAdKey = prefs.getString("key_old_adv" + adKey, "");
        version = prefs.getString("v" + adKey, "");
        // Same naming as StartAdvertA's imageName, e.g. ADVERT_LAUNCH_720_1280v3.png for version
        // 3.
        imageFileName = adKey + "v" + version + ".png";

        final long availableBytes = StorageUtils.getAvailableExternalBytes();
        // A download needs usable storage with more than 20000 bytes free.
        if (StorageUtils.checkStorage(this) && availableBytes > 20000) {
            if (!lastAdKey.equals(version)) {
                final String imgUrl = prefs.getString("image_url" + adKey, "");
                downloadAdImage(imgUrl);
            }
        }

        // 925: enter the main screen
        handler.sendEmptyMessageDelayed(925, 2000);
    }

    /**
     * Night mode is switched on once per install, before either branch. isFirstOpen is false until
     * markFirstOpen runs, so the first branch does the first-run setup and marks both flags,
     * sending later launches to the else branch.
     */
    final void enterMain() {
        if (!isNightModeSet()) {
            UserPrefs.setNightMode(this, true);
            markNightModeSet();
        }
        if (!isFirstOpen()) {
            addDefaultQuotes();
            markCustomSet();
            markFirstOpen();

            UserPrefs.setReady(LogoA.this, true);
            PushAgent.getInstance(LogoA.this).enable();
            UserPrefs.setPushToken(LogoA.this, UmengRegistrar.getRegistrationId(LogoA.this));

            final Intent main = new Intent(this, MainA.class);
            main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            lastAdKey = prefs.getString("key_old_adv" + adKey, "");
            startActivity(main);
            // Started after MainA, so the guide opens on top of it.
            startActivity(new Intent(this, GuidanceActivity.class));
            this.finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            // The first-run flag is set but the custom flag is not, so the default quotes are
            // added once here.
            if (!isCustomSet()) {
                addDefaultQuotes();
                markCustomSet();
            }

            UserPrefs.setReady(LogoA.this, true);
            PushAgent.getInstance(LogoA.this).enable();
            UserPrefs.setPushToken(LogoA.this, UmengRegistrar.getRegistrationId(LogoA.this));

            // A launch advert cached for this screen is shown first; it then opens the main screen.
            final Intent main = new Intent(this, adKey.equals(prefs.getString("key" + adKey, "")) ? StartAdvertA.class : MainA.class);
            main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // StartAdvertA reads its advert fields under this key.
            main.putExtra("screen_size", adKey);
            startActivity(main);
            this.finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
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

    private void downloadAdImage(String imgUrl) {
        AdvertImageTask task = new AdvertImageTask(this);
        if (Build.VERSION.SDK_INT >= 11) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{imgUrl, null, null});
        } else {
            task.execute(new String[]{imgUrl, null, null});
        }
    }

    private boolean isFirstOpen() {
        final SharedPreferences setPrefs = getSharedPreferences("htsetting", Context.MODE_MULTI_PROCESS);
        // Each flag name is fixed; renaming one makes every install repeat that setup.
        return setPrefs.getBoolean("firstopenV3.0.1", false);
    }

    private void markFirstOpen() {
        final SharedPreferences setPrefs = getSharedPreferences("htsetting", Context.MODE_MULTI_PROCESS);
        final SharedPreferences.Editor editor = setPrefs.edit();
        editor.putBoolean("firstopenV3.0.1", true);
        editor.commit();
    }

    private boolean isNightModeSet() {
        final SharedPreferences setPrefs = getSharedPreferences("htsetting", Context.MODE_MULTI_PROCESS);
        return setPrefs.getBoolean("firstset_nightmode_V3.0.2", false);
    }

    private void markNightModeSet() {
        final SharedPreferences setPrefs = getSharedPreferences("htsetting", Context.MODE_MULTI_PROCESS);
        final SharedPreferences.Editor editor = setPrefs.edit();
        editor.putBoolean("firstset_nightmode_V3.0.2", true);
        editor.commit();
    }

    private boolean isCustomSet() {
        final SharedPreferences setPrefs = getSharedPreferences("htsetting", Context.MODE_MULTI_PROCESS);
        return setPrefs.getBoolean("change_custom_V3.0.4", false);
    }

    private void markCustomSet() {
        final SharedPreferences setPrefs = getSharedPreferences("htsetting", Context.MODE_MULTI_PROCESS);
        final SharedPreferences.Editor editor = setPrefs.edit();
        editor.putBoolean("change_custom_V3.0.4", true);
        editor.commit();
    }

    /**
     * Returns the active network's ConnectivityManager type, or -1 when the service or an active
     * network is missing.
     */
    public int getNetworkType() {
        int netType = -1;
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            return netType;
        }

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo == null) {
            return netType;
        }

        netType = networkInfo.getType();
        return netType;
    }

    /**
     * Indexes 0 to 7 set the order of the default entries in the "hq" custom list.
     */
    private void addDefaultQuotes() {
        addQuote("WGJS", "现货黄金", "XAU", 0);
        addQuote("WGJS", "现货白银", "XAG", 1);
        addQuote("NYMEX", "美原油连续", "CONC", 2);
        addQuote("WH", "美元指数", "USD", 3);
        addQuote("WH", "欧元美元", "EURUSD", 4);
        addQuote("WH", "澳元美元", "AUDUSD", 5);
        addQuote("WH", "英镑美元", "GBPUSD", 6);
        addQuote("WH", "美元日元", "USDJPY", 7);
    }

    private void addQuote(String market, String name, String code, int index) {
        // A fresh loader is created for every quote, and it is saved after each add.
        final CustomListLoader loader = new CustomListLoader(this, "hq");
        final Quote q = new Quote();

        if (name == null || code == null || market == null) {
            return;
        }

        // More than nine entries means ten or more are already stored, so the quote is refused
        // with a toast saying at most ten.
        if (loader.size() > 9) {
            Toast.makeText(this, "最多10条自选", Toast.LENGTH_SHORT).show();
            return;
        }

        q.setName(name);
        q.setCode(code);
        q.setMarket(market);
        q.setPosition(index);

        loader.add(q);
        loader.save();
    }

    @Override
    public void onBackPressed() {
        // Cancels the delayed message and sends it immediately, so back skips the wait rather than
        // leaving the screen.
        handler.removeMessages(925);
        handler.sendEmptyMessage(925);
    }
}
