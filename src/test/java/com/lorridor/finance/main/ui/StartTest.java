package com.lorridor.finance.main.ui;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.TestSupport;
import com.lorridor.finance.core.common.DecimalFormats;
import com.lorridor.finance.a1001.ui.GuidanceActivity;
import com.lorridor.finance.a1001.ui.LogoA;
import com.lorridor.finance.a1001.ui.StartAdvertA;
import com.lorridor.finance.a1004.data.CustomListLoader;
import com.lorridor.finance.core.tools.StorageUtils;
import com.lorridor.finance.home.ui.Tab_Home2015A;
import com.lorridor.finance.mxxxx.prefs.UserPrefs;
import com.lorridor.finance.price.ui.Tab_PriceListA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 3: the start, from LogoA to MainA, as the app joins them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabHostShadows.Host.class, TabHostShadows.Spec.class, TabHostShadows.Tabs.class,
        TabHostShadows.Group.class, TabHostShadows.Children.class})
public class StartTest {

    private static final String LAUNCH = "ADVERT_LAUNCH_720_1280";
    private Application app;
    private String server;
    private static final String PAGE = "http://127.0.0.1/ad/ad13.htm";

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server().getAddress();
        app = RuntimeEnvironment.getApplication();
        // a device with a mounted SD card and room on it
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 5000, 5000);
    }

    private SharedPreferences adPrefs() {
        return app.getSharedPreferences("com.fx678.finance.ad", Context.MODE_MULTI_PROCESS);
    }

    private void markLaterRun() {
        app.getSharedPreferences("htsetting", Context.MODE_MULTI_PROCESS).edit()
                .putBoolean("firstopenV3.0.1", true).putBoolean("change_custom_V3.0.4", true)
                .putBoolean("firstset_nightmode_V3.0.2", true).commit();
    }

    /** A launch advert stored as AdFetchTask stores it, its image cached as AdvertImageTask caches it. */
    private void cacheLaunchAdvert(String time) {
        adPrefs().edit().putString("key" + LAUNCH, LAUNCH).putString("v" + LAUNCH, "7")
                .putString("key_old_adv" + LAUNCH, "7").putString("time" + LAUNCH, time)
                .putString("title" + LAUNCH, "开户有礼").putString("url" + LAUNCH, PAGE)
                .putString("image_url" + LAUNCH, server + "/advert/img/" + LAUNCH + ".png").commit();
        new File(DecimalFormats.cacheDir).mkdirs();
        StorageUtils.saveBitmapToCache(Bitmap.createBitmap(18, 32, Bitmap.Config.ARGB_8888), LAUNCH + "v7.png");
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void firstRunAppliesDefaultsThenOpensMainAndTheGuide() {
        LogoA logo = Robolectric.buildActivity(LogoA.class).setup().get();
        TestSupport.advance(1500);
        assertNull(nextStarted());
        TestSupport.advance(600);

        // the latest first: the guide is opened over the main screen
        assertEquals(GuidanceActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(MainA.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(logo.isFinishing());
        assertTrue(UserPrefs.isNightMode(app));
        assertEquals(8, new CustomListLoader(app, "hq").size());
    }

    @Test
    public void laterRunWithoutAdvertOpensMainAndBackSkipsTheWait() {
        markLaterRun();
        LogoA logo = Robolectric.buildActivity(LogoA.class).setup().get();
        logo.onBackPressed();
        TestSupport.advance(10);

        Intent next = nextStarted();
        assertEquals(MainA.class.getName(), next.getComponent().getClassName());
        assertNull(nextStarted());
        assertEquals(0, new CustomListLoader(app, "hq").size());
    }

    @Test
    public void cachedLaunchAdvertIsShownThenCountsDownToMain() {
        markLaterRun();
        cacheLaunchAdvert("3");
        Robolectric.buildActivity(LogoA.class).setup();
        TestSupport.advance(2100);
        Intent next = nextStarted();
        assertEquals(StartAdvertA.class.getName(), next.getComponent().getClassName());
        assertEquals(LAUNCH, next.getStringExtra("screen_size"));

        StartAdvertA advert = Robolectric.buildActivity(StartAdvertA.class, next).setup().get();
        TestSupport.advance(10);
        ImageView image = advert.findViewById(R.id.logoImageView);
        assertEquals(18, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        TestSupport.advance(1500);
        assertNull(nextStarted());
        TestSupport.advance(600);
        assertEquals(MainA.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(advert.isFinishing());
    }

    @Test
    public void launchAdvertSkipsByTheSkipViewAndOpensItsPageOnATap() {
        cacheLaunchAdvert("5");
        Intent intent = new Intent(app, StartAdvertA.class).putExtra("screen_size", LAUNCH);
        StartAdvertA skipped = Robolectric.buildActivity(StartAdvertA.class, intent).setup().get();
        skipped.findViewById(R.id.tv_time).performClick();
        TestSupport.advance(10);
        assertEquals(MainA.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(skipped.isFinishing());

        StartAdvertA tapped = Robolectric.buildActivity(StartAdvertA.class, intent).setup().get();
        long t = SystemClock.uptimeMillis();
        tapped.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        tapped.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        Intent page = nextStarted();
        assertEquals(WebView_baseA.class.getName(), page.getComponent().getClassName());
        assertEquals(PAGE, page.getStringExtra("web_url"));
        assertEquals("开户有礼", page.getStringExtra("web_title"));
        assertEquals(MainA.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void mainShowsFiveTabsWithTheFullerHomeFirst() {
        MainA main = Robolectric.buildActivity(MainA.class).setup().get();
        assertEquals(5, main.getTabHost().getTabWidget().getChildCount());
        TextView title = main.getTabHost().getTabWidget().getChildAt(1).findViewById(R.id.titletab);
        assertEquals("行情", title.getText().toString());
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof Tab_Home2015A);

        Tab_PriceListA.marketFlag = "flag_yb";
        main.getTabHost().setCurrentTabByTag("tab2");
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof Tab_PriceListA);
        assertEquals("hq", Tab_PriceListA.marketFlag);
    }

    @Test
    public void alertNotificationStartsOnTheMarketTabAlsoWhenMainRuns() {
        Intent alert = new Intent(app, MainA.class).putExtra("come4", "alert_notify");
        MainA fromAlert = Robolectric.buildActivity(MainA.class, alert).setup().get();
        assertEquals(1, fromAlert.getTabHost().getCurrentTab());

        ActivityController<MainA> running = Robolectric.buildActivity(MainA.class).setup();
        assertEquals(0, running.get().getTabHost().getCurrentTab());
        running.newIntent(alert);
        assertEquals(1, running.get().getTabHost().getCurrentTab());
    }

    @Test
    public void drawerShowsTheCachedAdvertAndATapOpensItsPage() {
        cacheLaunchAdvert("3");
        MainA main = Robolectric.buildActivity(MainA.class).setup().get();
        TestSupport.advance(10);
        ImageView ad = main.findViewById(R.id.ad_imageview);
        assertNotNull(ad.getDrawable());
        assertEquals(18, ((BitmapDrawable) ad.getDrawable()).getBitmap().getWidth());

        ad.performClick();
        Intent page = nextStarted();
        assertEquals(WebView_baseA.class.getName(), page.getComponent().getClassName());
        assertEquals(PAGE, page.getStringExtra("web_url"));
    }

    @Test
    public void drawerDownloadsAMissingImageOnceInsteadOfLooping() throws Exception {
        cacheLaunchAdvert("3");
        new File(new File(DecimalFormats.cacheDir, "cache"), LAUNCH + "v7.png").delete();
        final MainA main = Robolectric.buildActivity(MainA.class).setup().get();
        final ImageView ad = main.findViewById(R.id.ad_imageview);
        TestSupport.idleUntil(() -> ad.getDrawable() instanceof BitmapDrawable);
        assertEquals(180, ((BitmapDrawable) ad.getDrawable()).getBitmap().getWidth());
        assertTrue(new File(new File(DecimalFormats.cacheDir, "cache"), LAUNCH + "v7.png").exists());
        assertEquals("7", adPrefs().getString("key_old_adv" + LAUNCH, ""));
        assertTrue(shadowOf(android.os.Looper.getMainLooper()).isIdle());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        app.getSharedPreferences("prefs_read_news", Context.MODE_MULTI_PROCESS).edit().putString("n1", "1").commit();
        MainA main = Robolectric.buildActivity(MainA.class).setup().get();
        main.onBackPressed();
        assertEquals(main.getString(R.string.exitapp_tips), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        TestSupport.advance(2500);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        TestSupport.advance(1000);
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertTrue(app.getSharedPreferences("prefs_read_news", Context.MODE_MULTI_PROCESS).getAll().isEmpty());
    }

    @Test
    public void updateCheckShowsTheServersNewerVersionAfterOneSecond() throws Exception {
        Robolectric.buildActivity(MainA.class).setup();
        TestSupport.advance(900);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        TestSupport.advance(200);
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getTitle().toString().contains("3.1.0"));
        assertTrue(dialog.isShowing());
    }
}
