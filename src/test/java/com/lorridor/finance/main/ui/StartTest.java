/*
 * Robolectric tests of the start path: the LogoA splash, the StartAdvertA launch advert, MainA's
 * tabs and drawer advert, the double-back exit, and the update check. Config replaces the TabHost
 * classes with the shadows in TabHostShadows. Preferences decide LogoA's path. Without
 * markLaterRun's flags it runs first-run setup, and with cacheLaunchAdvert's entries it shows the
 * advert before MainA. Activities started through open() are recorded and destroyed newest first
 * in closeAll, which also turns off the server's forced-update flag that forced() sets.
 */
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
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, from LogoA to MainA, as the app joins them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabHostShadows.Host.class, TabHostShadows.Spec.class, TabHostShadows.Tabs.class,
        TabHostShadows.Group.class, TabHostShadows.Children.class})
public class StartTest {

    // Both the preference key suffix and the cached image name prefix of the launch advert.
    private static final String LAUNCH = "ADVERT_LAUNCH_720_1280";
    private Application app;
    private String server;
    // Fixed advert page URL, only passed through intents and compared as a string.
    private static final String PAGE = "http://127.0.0.1/ad/ad13.htm";
    // Controllers in opening order, so closeAll can destroy them in reverse.
    private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server().getAddress();
        app = RuntimeEnvironment.getApplication();
        // a device with a mounted SD card and room on it
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 10000 blocks, 5000 free and 5000 available, so storage checks see room on the
        // card.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 5000, 5000);
    }

    @After
    public void closeAll() throws Exception {
        TestSupport.settle();
        // Newest first, so activities opened on top of others go down before them.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        // Resets the static flag so a forced-update test does not carry over into the next test.
        forced(false);
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    private SharedPreferences adPrefs() {
        return app.getSharedPreferences("com.fx678.finance.ad", Context.MODE_MULTI_PROCESS);
    }

    private void markLaterRun() {
        // These flags make LogoA take the later-run path. The first-run test sees night mode and
        // eight custom list entries applied, while the later-run test sees zero entries.
        app.getSharedPreferences("htsetting", Context.MODE_MULTI_PROCESS).edit()
                .putBoolean("firstopenV3.0.1", true).putBoolean("change_custom_V3.0.4", true)
                .putBoolean("firstset_nightmode_V3.0.2", true).commit();
    }

    /** A launch advert stored as AdFetchTask stores it, its image cached as AdvertImageTask caches it. */
    private void cacheLaunchAdvert(String time) {
        // The version "v" and key_old_adv are both "7", which marks the cached image as current;
        // its file name is LAUNCH + "v7.png".
        adPrefs().edit().putString("key" + LAUNCH, LAUNCH).putString("v" + LAUNCH, "7")
                .putString("key_old_adv" + LAUNCH, "7").putString("time" + LAUNCH, time)
                .putString("title" + LAUNCH, "开户有礼").putString("url" + LAUNCH, PAGE)
                .putString("image_url" + LAUNCH, server + "/advert/img/" + LAUNCH + ".png").commit();
        // The cache directory is created before saving. The saved bitmap is 18 px wide, which lets
        // tests tell it apart from a downloaded image (180 px).
        new File(DecimalFormats.cacheDir).mkdirs();
        StorageUtils.saveBitmapToCache(Bitmap.createBitmap(18, 32, Bitmap.Config.ARGB_8888), LAUNCH + "v7.png");
    }

    private Intent nextStarted() {
        // Pops the next started intent; it returns null once none remain.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void firstRunAppliesDefaultsThenOpensMainAndTheGuide() {
        LogoA logo = Robolectric.buildActivity(LogoA.class).setup().get();
        // Nothing has started at 1500 ms; by 2100 ms both the guide and MainA have started.
        TestSupport.advance(1500);
        assertNull(nextStarted());
        TestSupport.advance(600);

        // the latest first: the guide is opened over the main screen
        assertEquals(GuidanceActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(MainA.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(logo.isFinishing());
        assertTrue(UserPrefs.isNightMode(app));
        // First run fills the "hq" custom list with its eight defaults.
        assertEquals(8, new CustomListLoader(app, "hq").size());
        // registered with the push stand-in, its token kept
        assertTrue(PushAgent.getInstance(app).isEnabled());
        assertFalse(UserPrefs.getPushToken(app).isEmpty());
        assertEquals(UmengRegistrar.getRegistrationId(app), UserPrefs.getPushToken(app));
    }

    @Test
    public void splashDownloadsANewLaunchImageForTheNextStart() throws Exception {
        markLaterRun();
        cacheLaunchAdvert("3");
        // The server version moves to "8" while key_old_adv stays "7", so LogoA downloads the v8
        // image and then stores "8" as the old version.
        adPrefs().edit().putString("v" + LAUNCH, "8").commit();
        Robolectric.buildActivity(LogoA.class).setup();
        // Downloads land in the "cache" subfolder of DecimalFormats.cacheDir.
        final File image = new File(new File(DecimalFormats.cacheDir, "cache"), LAUNCH + "v8.png");
        TestSupport.idleUntil(() -> "8".equals(adPrefs().getString("key_old_adv" + LAUNCH, "")));
        assertTrue(image.exists());
    }

    @Test
    public void laterRunWithoutAdvertOpensMainAndBackSkipsTheWait() {
        markLaterRun();
        LogoA logo = Robolectric.buildActivity(LogoA.class).setup().get();
        // Back on the splash skips the wait, so MainA has already started after 10 ms.
        logo.onBackPressed();
        TestSupport.advance(10);

        Intent next = nextStarted();
        assertEquals(MainA.class.getName(), next.getComponent().getClassName());
        // Only MainA has started; no guide opens on a later run.
        assertNull(nextStarted());
        assertEquals(0, new CustomListLoader(app, "hq").size());
    }

    @Test
    public void cachedLaunchAdvertIsShownThenCountsDownToMain() {
        markLaterRun();
        cacheLaunchAdvert("3");
        Robolectric.buildActivity(LogoA.class).setup();
        // By 2100 ms a cached advert opens StartAdvertA instead of MainA, and the screen_size
        // extra names the preferences suffix.
        TestSupport.advance(2100);
        Intent next = nextStarted();
        assertEquals(StartAdvertA.class.getName(), next.getComponent().getClassName());
        assertEquals(LAUNCH, next.getStringExtra("screen_size"));

        StartAdvertA advert = Robolectric.buildActivity(StartAdvertA.class, next).setup().get();
        TestSupport.advance(10);
        ImageView image = advert.findViewById(R.id.logoImageView);
        // A width of 18 shows that the cached bitmap, not a download, is displayed.
        assertEquals(18, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        // The countdown opens MainA between 1500 ms and 2100 ms after the advert starts.
        TestSupport.advance(1500);
        assertNull(nextStarted());
        TestSupport.advance(600);
        assertEquals(MainA.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(advert.isFinishing());
    }

    /** The launch advert as LogoA opens it on a later run with the advert cached. */
    private Intent advertFromLogo() {
        markLaterRun();
        cacheLaunchAdvert("5");
        Robolectric.buildActivity(LogoA.class).setup();
        TestSupport.advance(2100);
        return nextStarted();
    }

    private void assertLeftForMain(StartAdvertA advert) {
        // 10 ms lets the posted finish and the start of MainA run before the checks.
        TestSupport.advance(10);
        assertEquals(MainA.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(advert.isFinishing());
    }

    @Test
    public void launchAdvertSkipsBySkipViewBackOrSwipeAndOpensItsPageOnATap() {
        Intent intent = advertFromLogo();
        StartAdvertA skipped = Robolectric.buildActivity(StartAdvertA.class, intent).setup().get();
        // tv_time is the skip view.
        skipped.findViewById(R.id.tv_time).performClick();
        assertLeftForMain(skipped);

        StartAdvertA backed = Robolectric.buildActivity(StartAdvertA.class, intent).setup().get();
        backed.onBackPressed();
        assertLeftForMain(backed);

        StartAdvertA swiped = Robolectric.buildActivity(StartAdvertA.class, intent).setup().get();
        long t = SystemClock.uptimeMillis();
        // A leftward swipe of 200 px: five 40 px moves over 50 ms, then the up event at x = 100.
        swiped.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
        for (int i = 1; i <= 5; i++) {
            swiped.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 300 - 40 * i, 200, 0));
        }
        swiped.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 200, 0));
        assertLeftForMain(swiped);

        StartAdvertA tapped = Robolectric.buildActivity(StartAdvertA.class, intent).setup().get();
        t = SystemClock.uptimeMillis();
        // A tap without movement opens the advert page and then MainA behind it, in that order.
        tapped.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        tapped.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        Intent page = nextStarted();
        assertEquals(WebView_baseA.class.getName(), page.getComponent().getClassName());
        assertEquals(PAGE, page.getStringExtra("web_url"));
        assertEquals("开户有礼", page.getStringExtra("web_title"));
        assertEquals(MainA.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("ADVERT_LAUNCH", last(com.umeng.a.b.events()));
    }

    private static String last(List<String> events) {
        // Throws IndexOutOfBoundsException if no events have been recorded.
        return events.get(events.size() - 1);
    }

    @Test
    public void mainShowsFiveTabsWithTheFullerHomeFirst() {
        MainA main = open(MainA.class, null);
        // Five tabs; tab 1 is titled "行情".
        assertEquals(5, main.getTabHost().getTabWidget().getChildCount());
        TextView title = main.getTabHost().getTabWidget().getChildAt(1).findViewById(R.id.titletab);
        assertEquals("行情", title.getText().toString());
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof Tab_Home2015A);

        // Set to another value to check that selecting the tab resets it to "hq".
        Tab_PriceListA.marketFlag = "flag_yb";
        main.getTabHost().setCurrentTabByTag("tab2");
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof Tab_PriceListA);
        assertEquals("hq", Tab_PriceListA.marketFlag);
        assertEquals("MARKET", last(com.umeng.a.b.events()));
        main.getTabHost().setCurrentTab(2);
        assertEquals("NEWS", last(com.umeng.a.b.events()));
        main.getTabHost().setCurrentTab(0);
        assertEquals("HOME", last(com.umeng.a.b.events()));
    }

    @Test
    public void alertNotificationStartsOnTheMarketTabAlsoWhenMainRuns() {
        // The come4 extra "alert_notify" selects tab 1, both when MainA is first launched and when
        // a running MainA receives it through newIntent.
        Intent alert = new Intent(app, MainA.class).putExtra("come4", "alert_notify");
        MainA fromAlert = open(MainA.class, alert);
        assertEquals(1, fromAlert.getTabHost().getCurrentTab());

        // Built directly rather than through open(), so it is added to opened by hand for
        // closeAll.
        ActivityController<MainA> running = Robolectric.buildActivity(MainA.class).setup();
        opened.add(running);
        assertEquals(0, running.get().getTabHost().getCurrentTab());
        running.newIntent(alert);
        assertEquals(1, running.get().getTabHost().getCurrentTab());
    }

    @Test
    public void drawerShowsTheCachedAdvertAndATapOpensItsPageInTheInAppBrowser() {
        cacheLaunchAdvert("3");
        MainA main = open(MainA.class, null);
        // The drawer loads the cached advert image within 10 ms.
        TestSupport.advance(10);
        ImageView ad = main.findViewById(R.id.ad_imageview);
        assertNotNull(ad.getDrawable());
        assertEquals(18, ((BitmapDrawable) ad.getDrawable()).getBitmap().getWidth());

        ad.performClick();
        Intent page = nextStarted();
        assertEquals(WebView_baseA.class.getName(), page.getComponent().getClassName());
        WebView_baseA web = open(WebView_baseA.class, page);
        TestSupport.advance(10);
        assertEquals("开户有礼", ((TextView) web.findViewById(R.id.web_title)).getText().toString());
        // The in-app browser loads exactly the URL passed in the intent.
        assertEquals(PAGE, shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void drawerDownloadsAMissingImageOnceInsteadOfLooping() throws Exception {
        cacheLaunchAdvert("3");
        // With the cached image deleted, MainA must download it: the result is the 180 px image
        // saved under the v7 name, and key_old_adv stays "7". An idle main looper afterwards shows
        // that no download is posted again.
        new File(new File(DecimalFormats.cacheDir, "cache"), LAUNCH + "v7.png").delete();
        final MainA main = open(MainA.class, null);
        final ImageView ad = main.findViewById(R.id.ad_imageview);
        TestSupport.idleUntil(() -> ad.getDrawable() instanceof BitmapDrawable);
        assertEquals(180, ((BitmapDrawable) ad.getDrawable()).getBitmap().getWidth());
        assertTrue(new File(new File(DecimalFormats.cacheDir, "cache"), LAUNCH + "v7.png").exists());
        assertEquals("7", adPrefs().getString("key_old_adv" + LAUNCH, ""));
        assertTrue(shadowOf(android.os.Looper.getMainLooper()).isIdle());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        // A read-news entry and a cache file are seeded so the test can check that exit clears
        // both.
        app.getSharedPreferences("prefs_read_news", Context.MODE_MULTI_PROCESS).edit().putString("n1", "1").commit();
        File cached = new File(app.getCacheDir(), "page.html");
        new java.io.FileOutputStream(cached).close();
        MainA main = open(MainA.class, null);
        // The first back only shows the exit toast.
        main.onBackPressed();
        assertEquals(main.getString(R.string.exitapp_tips), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // After 2500 ms the two-second window has passed, so this back again only shows the toast.
        TestSupport.advance(2500);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        TestSupport.advance(1000);
        // Within 1000 ms of the previous back, this one exits and clears the seeded state.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertTrue(app.getSharedPreferences("prefs_read_news", Context.MODE_MULTI_PROCESS).getAll().isEmpty());
        assertFalse(cached.exists());
    }

    private static void forced(boolean on) throws Exception {
        // The flag is a static field of the server's route class, so setBoolean takes null as the
        // instance.
        java.lang.reflect.Field f = Class.forName("stubserver.CoreRoutes").getDeclaredField("latestForced");
        f.setAccessible(true);
        f.setBoolean(null, on);
    }

    /** MainA started; one second later the update dialog for the server's newer version. */
    private AlertDialog updateDialogOn(MainA main) throws Exception {
        // No dialog at 900 ms; after 1100 ms the check has started, and the wait covers its
        // asynchronous answer.
        TestSupport.advance(900);
        assertNull(TestSupport.alert("发现新版本"));
        TestSupport.advance(200);
        TestSupport.idleUntil(() -> TestSupport.alert("发现新版本") != null);
        AlertDialog dialog = TestSupport.alert("发现新版本");
        // The title names the server's newer version, 3.1.0.
        assertTrue(shadowOf(dialog).getTitle().toString().contains("3.1.0"));
        return dialog;
    }

    @Test
    public void updateCheckAfterOneSecondOffersTheUpdateOrDismisses() throws Exception {
        MainA main = open(MainA.class, null);
        // Positive opens the download page in a viewer, and a non-forced update leaves MainA open.
        updateDialogOn(main).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.advance(10);
        assertEquals(server + "/download/app.html", nextStarted().getDataString());
        assertFalse(main.isFinishing());

        MainA again = open(MainA.class, null);
        AlertDialog later = updateDialogOn(again);
        later.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestSupport.advance(10);
        assertFalse(later.isShowing());
        assertNull(nextStarted());
        assertFalse(again.isFinishing());
    }

    @Test
    public void aMainScreenClosedBeforeTheCheckAnswersShowsNoUpdate() throws Exception {
        MainA main = open(MainA.class, null);
        // Finishing MainA before the one-second check still stores unixtimedif, but no update
        // dialog is shown.
        main.finish();
        TestSupport.advance(1100);
        TestSupport.settle();
        assertTrue(app.getSharedPreferences("htsetting", Context.MODE_MULTI_PROCESS).contains("unixtimedif"));
        assertNull(TestSupport.alert("发现新版本"));
    }

    @Test
    public void forcedUpdateOpensThePageAndClosesOrJustCloses() throws Exception {
        // With the forced flag on, either button finishes MainA; only positive also opens the
        // download page.
        forced(true);
        MainA main = open(MainA.class, null);
        updateDialogOn(main).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.advance(10);
        assertEquals(server + "/download/app.html", nextStarted().getDataString());
        assertTrue(main.isFinishing());

        MainA again = open(MainA.class, null);
        updateDialogOn(again).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestSupport.advance(10);
        assertNull(nextStarted());
        assertTrue(again.isFinishing());
    }
}
