/*
 * Main tab screen. It hosts five tab activities in a TabHost, a left drawer that shows a launch
 * ad, and a handler for drawer, ad and update commands. onCreate sets the layout, builds the tabs,
 * applies the push and live-feed preferences, sets up the drawer and reads the ad's image URL,
 * link, title and version under the key chosen by getAdKey. The ad image then passes through
 * loadAdImage, AdLoadTask and MainHandler, which share the package-private fields adKey,
 * adVersion, imagePath, adBitmap and adBitmapCache. The static tabHost, drawerLayout and
 * leftDrawerLayout let other classes switch tabs or move the drawer, and onDestroy clears them.
 */
package com.lorridor.finance.main.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.lorridor.finance.R;
import com.lorridor.finance.core.tools.ActivityHelper;
import com.lorridor.finance.core.tools.Navigator;
import com.lorridor.finance.core.tools.StorageUtils;
import com.lorridor.finance.core.tools.WebViewLauncher;
import com.lorridor.finance.a1001.loader.AdLoader;
import com.lorridor.finance.home.ui.Tab_Home2015A;
import com.lorridor.finance.price.ui.Tab_PriceListA;
import com.lorridor.finance.price.ui.Tab_PriceList_CustomA;
import com.lorridor.finance.m1005.model.M1005LiveS;
import com.lorridor.finance.m1006.view.M1006FA;
import com.lorridor.finance.news.ui.M1010_NewsA;
import com.lorridor.finance.mxxxx.prefs.UserPrefs;

public class MainA extends BaseTabActivity {

    /**
     * TabChangeListener sets this at the start of every tab change and clears it only for tab1.
     * While it is set, DrawerStateListener closes the drawer on every drawer event.
     */
    public static boolean tabSwitching;

    private static TabHost tabHost;
    private String[] tabTitles;
    private String[] tabSpecs;
    private TypedArray tabIcons;
    /**
     * Index i pairs with tabSpecs[i], tabTitles[i] and tabIcons[i], and the static show*Tab
     * methods rely on this order: 0 home, 1 Tab_PriceListA, 2 news, 3 M1006FA, 4
     * Tab_PriceList_CustomA.
     */
    private Class<?>[] tabClasses = new Class<?>[]{Tab_Home2015A.class, Tab_PriceListA.class, M1010_NewsA.class, M1006FA.class, Tab_PriceList_CustomA.class};
    public static DrawerLayout drawerLayout;
    public static RelativeLayout leftDrawerLayout;
    private WebViewLauncher shareHelper;

    private String defaultTab = "tab2";
    private String notifyFrom;

    // CMD
    static final int CMD_CLOSELEFTDRAWER = 35;
    /**
     * Message codes handled by MainHandler. The values only need to differ from each other, since
     * MainHandler switches on these same constants.
     */
    static final int CMD_OPENLEFTDRAWER = 18;
    static final int CMD_LOADAD_CACHE = 801;
    static final int CMD_CHECKUP = 273;
    /**
     * The handler holds this activity; onDestroy removes all of its pending messages.
     */
    private Handler handler = new MainHandler(this);
    private String adLinkUrl;
    private String adTitle;
    String adImageUrl;
    private long lastBackTime;
    String imagePath;
    ImageView adImageView;
    Bitmap adBitmap;
    Bitmap adBitmapCache;
    private String oldAdVersion;
    String adVersion;
    String adKey;
    SharedPreferences adPrefs;

    /**
     * Builds a key from the screen size in pixels; for example, a 1080x1920 screen gives
     * "ADVERT_LAUNCH_1080_1920". If the ad preferences do not store that same string under
     * "key"+key, the 720x1280 default is returned instead. It also assigns adPrefs, so it must run
     * before any other use of adPrefs.
     */
    public String getAdKey() {
        adPrefs = getSharedPreferences("com.fx678.finance.ad", Context.MODE_MULTI_PROCESS);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        String adKey = "ADVERT_LAUNCH_" + width + "_" + height;

        String adVer = adPrefs.getString("key" + adKey, "");
        if(!adKey.equals(adVer)){
            adKey = "ADVERT_LAUNCH_720_1280";// default
        }

        return adKey;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before setContentView, which also applies
        // BaseTabActivity's status bar tint.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a0000_main_a);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ActivityHelper.init(this);

        // An extra of "alert_notify" makes initTabs open the market tab instead of home.
        notifyFrom = getIntent().getStringExtra("come4");

        initTabs();

        if (UserPrefs.isPushEnabled(this)) {
            PushAgent.getInstance(this).enable();
            // An empty stored token is filled from the registration id. If the token is still
            // empty after that, push is switched off.
            if (UserPrefs.getPushToken(this).equals("")) {
                UserPrefs.savePushToken(this, UmengRegistrar.getRegistrationId(this));
            }
            if (UserPrefs.getPushToken(this).equals("")) {
                UserPrefs.setPushEnabled(this, false);
            }
        }
        // 快讯自动刷新 (on by default): the live news feed runs from the start
        if (UserPrefs.isLiveSelfFreshEnabled(this)) {
            startService(new Intent(this, M1005LiveS.class));
        }

        initDrawer();

        // getAdKey has to run first because the next lines use the adPrefs it sets. Each ad field
        // is stored under its own prefix plus adKey, for example "v"+adKey for the version, and a
        // missing entry reads as "".
        adKey = getAdKey();
        adImageUrl = adPrefs.getString("image_url" + adKey, "");
        adLinkUrl = adPrefs.getString("url" + adKey, "");
        adTitle = adPrefs.getString("title" + adKey, "");
        adVersion = adPrefs.getString("v" + adKey, "");
        // The update check runs once per creation, one second after it, through MainHandler's
        // CMD_CHECKUP.
        handler.sendEmptyMessageDelayed(CMD_CHECKUP, 1000);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        new AdLoader().load(this);

        // An ad exists for adKey only when the stored "key"+adKey value equals adKey. In that case
        // MainHandler shows the cached file and falls back to loadAdImage when the file is
        // missing.
        String adVer = adPrefs.getString("key" + adKey, "");
        if(adKey.equals(adVer)){// 有广告
            handler.sendEmptyMessage(CMD_LOADAD_CACHE);
        }

        // Night mode colours are applied only when tab index 1 is current at resume; other tabs
        // keep the bar colours last set.
        if (tabHost.getCurrentTab() == 1) {// 切换夜间模式
            if (UserPrefs.isNightMode(this)) {
                findViewById(R.id.divider_line).setBackgroundResource(R.drawable.divider_bg_night);
                setStatusBarColor(R.color.top_notify_night);
                findViewById(android.R.id.tabs).setBackgroundResource(R.drawable.bottombar_bg_night);
            } else {
                findViewById(R.id.divider_line).setBackgroundResource(R.drawable.divider_bg);
                setStatusBarColor(R.color.top_notify);
                findViewById(android.R.id.tabs).setBackgroundResource(R.drawable.bottombar_bg);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops any pending cached-ad load while the screen is paused; onResume posts a new one.
        handler.removeMessages(CMD_LOADAD_CACHE);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the handler stops delayed messages such as CMD_CHECKUP from reaching a
        // destroyed activity. The static views are cleared only if they still belong to this
        // instance, so a newer MainA that already replaced them keeps its own.
        handler.removeCallbacksAndMessages(null);
        if (tabHost == getTabHost()) {
            tabHost = null;
        }
        if (drawerLayout == findViewById(R.id.drawer_layout_logo)) {
            drawerLayout = null;
            leftDrawerLayout = null;
        }
    }

    /**
     * 初始化TabButton
     */
    private void initTabs() {
        // Each of the three arrays needs at least five entries, in the same order as tabClasses.
        tabTitles = getResources().getStringArray(R.array.a1001_tabs_name);
        tabSpecs = getResources().getStringArray(R.array.a1001_tabSpec);
        tabIcons = getResources().obtainTypedArray(R.array.a1001_tabSpecImgs);

        tabHost = getTabHost();
        // 初始化标识为“行情”
        Tab_PriceListA.marketFlag = "hq";
        Tab_PriceList_CustomA.marketFlag = "hq";
        M1010_NewsA.newsFlag = "1";

        // The loop runs five times, one for each entry in tabClasses. The indicators read
        // tabIcons, so recycle must come after the loop.
        for (int i = 0; i < 5; i++) {
            Intent intent = new Intent(this, tabClasses[i]);
            TabHost.TabSpec tab = tabHost.newTabSpec(tabSpecs[i]).setIndicator(createTabIndicator(i))
                    .setContent(intent);

            tabHost.addTab(tab);
        }
        tabIcons.recycle();
        if (notifyFrom != null && notifyFrom.equals("alert_notify")) {// 来自预警推送
            tabHost.setCurrentTab(1);// 见addTab的调用顺序
        } else {
            // onTabSelected has an empty body, so only setCurrentTab has an effect here.
            onTabSelected("tab1");
            tabHost.setCurrentTab(0);
        }

        // The listener is attached after the first tab is chosen, so that first selection does not
        // run TabChangeListener or set tabSwitching.
        tabHost.setOnTabChangedListener(new TabChangeListener(this));
    }

    void onTabSelected(String tag) {
    }

    /**
     * Inflates with a null parent, so the layout's root params are ignored. It reads tabIcons,
     * which is valid only until the recycle call in initTabs.
     */
    private View createTabIndicator(final int index) {
        View view = LayoutInflater.from(this).inflate(R.layout.tabview_img_text, null);
        ImageView tabIcon = view.findViewById(R.id.img);
        tabIcon.setImageDrawable(tabIcons.getDrawable(index));
        TextView tabName = view.findViewById(R.id.titletab);
        tabName.setText(tabTitles[index]);
        return view;
    }

    /**
     * These static switchers need a live MainA, because tabHost is null before initTabs and after
     * onDestroy.
     */
    public static void showHomeTab() {
        tabHost.setCurrentTab(0);
    }

    public static void showMarketTab() {
        tabHost.setCurrentTab(1);
    }

    public static void showNewsTab() {
        tabHost.setCurrentTab(2);
    }

    public static void showCalendarTab() {
        tabHost.setCurrentTab(3);
    }

    public static void showWatchlistTab() {
        tabHost.setCurrentTab(4);
    }

    /**
     * setIntent keeps getIntent in step with the latest launch. Only an alert notification
     * switches tabs here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if ("alert_notify".equals(intent.getStringExtra("come4"))) {// 来自预警推送
            tabHost.setCurrentTab(1);
        }
    }

    /**
     * Only the ad image is handled: it closes the drawer and opens adLinkUrl with adTitle in
     * WebView_baseA.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ad_imageview:
                drawerLayout.closeDrawer(leftDrawerLayout);
                Intent intent = new Intent(this, WebView_baseA.class);
                intent.putExtra("web_url", adLinkUrl);
                intent.putExtra("web_title", adTitle);
                startActivity(intent);
                break;
        }
    }

    /**
     * 初始化抽屉各组件
     */
    private void initDrawer() {
        shareHelper = new WebViewLauncher();
        adImageView = findViewById(R.id.ad_imageview);

        DisplayMetrics displayMetrics = new DisplayMetrics();//显示屏的 尺寸缩放因子,必须在onCreat()之后调用
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int deviceWidth = displayMetrics.widthPixels;
        int deviceHeight = displayMetrics.heightPixels;
        // The left drawer is widened to the full screen width in pixels, so the open drawer covers
        // the whole screen.
        leftDrawerLayout = findViewById(R.id.main_left_drawer_layout);
        leftDrawerLayout.setGravity(Gravity.START);
        ViewGroup.LayoutParams adlayout = leftDrawerLayout.getLayoutParams();
        adlayout.width = deviceWidth;
        leftDrawerLayout.setLayoutParams(adlayout);
        drawerLayout = findViewById(R.id.drawer_layout_logo);
        drawerLayout.setDrawerListener(new DrawerStateListener(this));
    }

    /**
     * Chooses between the cache and a download. With external storage that passes checkStorage and
     * has more than 2000 bytes free, a version already downloaded (key_old_adv equal to v) is
     * shown through CMD_LOADAD_CACHE, and any other version is downloaded by AdLoadTask. Without
     * usable storage, Glide loads the URL directly into the view with a placeholder. adVersion is
     * read again, so a version changed in the preferences since onCreate is the one used.
     */
    final void loadAdImage() {
        // 判断广告更新
        // 判断新的广告是否已经存在..
        oldAdVersion = adPrefs.getString("key_old_adv" + adKey, "");
        adVersion = adPrefs.getString("v" + adKey, "");
        long avaiSize = StorageUtils.getAvailableExternalBytes();
        if (StorageUtils.checkStorage(this) && avaiSize > 2000) {
            if (oldAdVersion.equals(adVersion)) {// 已经下载了
                handler.sendEmptyMessage(CMD_LOADAD_CACHE);
            } else {// 还没有下载，需要下载..
                downloadAdImage(adImageUrl);
            }
        } else {
            // 外存卡不可用或空间不足
            Glide.with(this).load(adImageUrl).placeholder(R.drawable.newslist_image_default).into(adImageView);
        }
    }

    /**
     * On API 11 and up the task runs on the shared thread pool instead of the default serial
     * executor. AdLoadTask reads the URL from adImageUrl, not from these arguments.
     */
    private void downloadAdImage(String adImageUrl) {// 使用 AsyncTask 下载
        if (Build.VERSION.SDK_INT >= 11) {
            new AdLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, adImageUrl, null, null);
        } else {
            new AdLoadTask(this).execute(adImageUrl, null, null);
        }
    }

    /**
     * Two presses within 2000 ms of uptime clear the read-news preferences and Navigator's cache,
     * then finish. If the drawer is open, a press only closes it and does not start the timer. For
     * example, a press at 10000 ms shows the toast, and a press at 11500 exits, while one at 12500
     * would restart the window. A lastBackTime of 0 means there was no earlier press.
     */
    @Override
    public void onBackPressed() {
        // 双击返回键退出
        if (lastBackTime != 0 && SystemClock.uptimeMillis() - lastBackTime < 2000) {
            getSharedPreferences("prefs_read_news", Context.MODE_MULTI_PROCESS).edit().clear().commit();
            Navigator.clearCache(this);
            finish();
            super.onBackPressed();
        } else if (drawerLayout.isDrawerOpen(leftDrawerLayout)) {
            drawerLayout.closeDrawer(leftDrawerLayout);
        } else {
            lastBackTime = SystemClock.uptimeMillis();
            Toast.makeText(this, getString(R.string.exitapp_tips), Toast.LENGTH_SHORT).show();
        }
    }
}
