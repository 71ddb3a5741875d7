/*
 * Drives MainA's home tab under Robolectric, using the TabHostShadows shadows, and checks the home
 * list's row layout, banner timing, click targets, grid buttons, offline retry, reopening with the
 * network off, and the slide service it starts. Each test opens MainA through openHome, which
 * records the controller in opened so that closeAll can tear activities down newest first. setUp
 * resets the static Tab_Home2015A.newsItems so that no list carries over from an earlier test.
 * Most tests then wait in waitForNewsAndNotice until the adapter reports nine rows and a notice is
 * present. press and opens click a view, compare the entries of com.umeng.a.b.events() before and
 * after the click, and read the next activity intent recorded by the application shadow.
 */
package com.lorridor.finance.home.ui;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.TestSupport;
import com.lorridor.finance.a1003.ui.A1003ListA;
import com.lorridor.finance.a1003.ui.GoldShopListA;
import com.lorridor.finance.a1005.model.NewsItem;
import com.lorridor.finance.a1024.ui.A1024MarketNewspaperFA;
import com.lorridor.finance.account.ui.MXXXXListA;
import com.lorridor.finance.account.ui.MXXXXLoginA;
import com.lorridor.finance.analyst.ui.A1007Analyst_QA_A;
import com.lorridor.finance.core.tools.RefreshSlidesService;
import com.lorridor.finance.kgame.ui.M2001KGameTop10;
import com.lorridor.finance.m2002.ui.M2002LogoView;
import com.lorridor.finance.main.ui.MainA;
import com.lorridor.finance.main.ui.TabHostShadows;
import com.lorridor.finance.main.ui.WebView_baseA;
import com.lorridor.finance.market.data.ServerConfig;
import com.lorridor.finance.mxxxx.prefs.UserPrefs;
import com.lorridor.finance.news.ui.M1010_NewsA;
import com.lorridor.finance.news.ui.NewsDetailViewFA;
import com.lorridor.finance.news.ui.RssOrderedListA;
import com.lorridor.finance.price.ui.MessageBoxA;
import com.lorridor.finance.price.ui.Tab_PriceListA;
import com.lorridor.finance.trading.tactivitys.RankingA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab, reached from MainA. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabHostShadows.Host.class, TabHostShadows.Spec.class, TabHostShadows.Tabs.class,
        TabHostShadows.Group.class, TabHostShadows.Children.class})
public class HomeTest {

    private Application app;
    private MainA main;
    private Tab_Home2015A home;
    // Controllers for every activity a test builds, including FreshNewsFA, which is started on top
    // of MainA. closeAll walks the list backwards, so later activities are destroyed before the
    // MainA that led to them.
    private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

    @Before
    public void setUp() throws Exception {
        // Called before MainA is built, because the home tab starts loading its list as soon as it
        // is created.
        TestSupport.server();
        app = RuntimeEnvironment.getApplication();
        // newsItems is static, so without this reset a list loaded by an earlier test would still
        // be in place when the next MainA opens.
        Tab_Home2015A.newsItems = new ArrayList<NewsItem>();
    }

    @After
    public void closeAll() {
        // Lets outstanding work run through TestSupport.settle before any activity is paused, so
        // none of it lands on a destroyed screen.
        TestSupport.settle();
        for (int i = opened.size() - 1; i >= 0; i--) {
            // Takes each controller through pause, stop and destroy in lifecycle order, as the
            // system would.
            opened.get(i).pause().stop().destroy();
        }
    }

    private void openHome() {
        // setup() runs create, start, resume and visible, so MainA's current tab activity exists
        // by the time the next lines read it.
        ActivityController<MainA> c = Robolectric.buildActivity(MainA.class).setup();
        opened.add(c);
        main = c.get();
        // The home tab is an embedded activity held by MainA's LocalActivityManager. The cast
        // holds only while MainA opens on the home tab.
        home = (Tab_Home2015A) main.getLocalActivityManager().getCurrentActivity();
    }

    private ListView list() {
        return home.findViewById(R.id.home_lv);
    }

    private View row(int position) {
        // Passes a null convertView, so each call inflates a new row. Tests call row(0) before
        // reading home.bannerPager, titleView or indicatorGroup, because those are reached through
        // the banner row.
        return list().getAdapter().getView(position, null, list());
    }

    private void waitForNewsAndNotice() throws Exception {
        // Nine rows means banner, nav, advert, five news rows and the notice (types
        // 0,1,2,3,3,3,3,3,4). The test also waits for notice to be non-null, because the last row
        // and its click read home.notice.
        TestSupport.idleUntil(() -> list().getAdapter().getCount() == 9 && home.notice != null);
    }

    private void setNetwork(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connected gives a Wi-Fi NetworkInfo in the CONNECTED state. Disconnected sets the active
        // network to null, which the retry test relies on to make the first load fail.
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private Intent nextStarted() {
        // getNextStartedActivity consumes the intent, so each call returns the next start not yet
        // seen. If a click starts nothing, this returns null and opens would throw on
        // getComponent.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Presses a grid button; checks the analytics event it sends (null: none) and returns what it opened. */
    private Intent press(int id, String event) {
        // The event count is taken before the click so that the null case can prove the click
        // added nothing.
        int before = com.umeng.a.b.events().size();
        home.findViewById(id).performClick();
        List<String> events = com.umeng.a.b.events();
        if (event != null) {
            // Only the newest entry is compared, so earlier events from loading do not matter.
            assertEquals(event, events.get(events.size() - 1));
        } else {
            assertEquals(before, events.size());
        }
        return nextStarted();
    }

    private String opens(int id, String event) {
        // Only usable when the intent names a component. The forum and weipan buttons carry a data
        // URI instead, so the tests call press for them and read getDataString.
        return press(id, event).getComponent().getClassName();
    }

    private void openGrid() throws Exception {
        openHome();
        waitForNewsAndNotice();
        // The grid buttons can appear after the list itself has loaded. Waiting for the first and
        // last buttons tested lets the grid test click any of them.
        TestSupport.idleUntil(() -> home.findViewById(R.id.btn_24h) != null && home.findViewById(R.id.btn_usd) != null);
    }

    @Test
    public void homeListShowsBannerNavAdvertNewsAndNotice() throws Exception {
        openHome();
        waitForNewsAndNotice();
        ListAdapter adapter = list().getAdapter();
        // Expected view type per row position for nine rows: 0 is the banner, 1 the nav, 2 the
        // advert, 3 a news row and 4 the notice.
        int[] types = {0, 1, 2, 3, 3, 3, 3, 3, 4};
        for (int i = 0; i < types.length; i++) {
            assertEquals("row " + i, types[i], adapter.getItemViewType(i));
        }
        // Binds the banner row so that bannerPager and titleView are set.
        row(0);
        assertEquals(3, home.bannerPager.getAdapter().getCount());
        // The banner title starts on the title of newsItems entry 0.
        assertEquals(Tab_Home2015A.newsItems.get(0).title, home.titleView.getText().toString());
        assertEquals(2, ((android.support.v4.view.ViewPager) row(1).findViewById(R.id.a1005_list_nav_vp)).getAdapter().getCount());
        // News rows line up with list indexes: row 4 shows newsItems.get(4), and the click test
        // opens item 3 from row 3.
        TextView title = row(4).findViewById(R.id.newsHead);
        assertEquals(Tab_Home2015A.newsItems.get(4).title, title.getText().toString());
        TextView notice = row(8).findViewById(R.id.notice_title);
        // Only the fixed prefix of the notice text is checked, since the rest comes from the
        // loaded notice.
        assertTrue(notice.getText().toString().startsWith("系统公告"));
    }

    @Test
    public void bannerAdvancesEveryEightSecondsWithTitleAndIndicator() throws Exception {
        openHome();
        waitForNewsAndNotice();
        row(0);
        assertEquals(0, home.bannerPager.getCurrentItem());
        // At 7900 ms the eight-second tick has not yet fired, so the pager stays on page 0.
        TestSupport.advance(7900);
        assertEquals(0, home.bannerPager.getCurrentItem());
        // 7900 + 200 = 8100 ms passes the first tick, so the pager moves to page 1 and the title
        // and indicator follow it.
        TestSupport.advance(200);
        assertEquals(1, home.bannerPager.getCurrentItem());
        assertEquals(Tab_Home2015A.newsItems.get(1).title, home.titleView.getText().toString());
        assertTrue(((RadioButton) home.indicatorGroup.getChildAt(1)).isChecked());
        // 16000 more ms crosses the ticks at 16000 and 24000, moving to page 2 and then wrapping
        // to page 0 of three.
        TestSupport.advance(16000);
        assertEquals(0, home.bannerPager.getCurrentItem());
    }

    /** A tap on the banner (finger down, then up) lets it go on to the next page after the usual eight seconds. */
    @Test
    public void aTappedBannerStillAdvances() throws Exception {
        openHome();
        waitForNewsAndNotice();
        row(0);
        // Down at 0 ms and up at 50 ms at the same point make a tap rather than a drag. The pager
        // must not be left stuck after the finger lifts.
        home.bannerPager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        home.bannerPager.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
        TestSupport.advance(8100);
        assertEquals(1, home.bannerPager.getCurrentItem());
    }

    @Test
    public void rowsAndBannerOpenTheArticleOrTheirPage() throws Exception {
        openHome();
        waitForNewsAndNotice();
        NewsItem news = Tab_Home2015A.newsItems.get(3);
        // The item is of type "1", which opens NewsDetailViewFA rather than a web page.
        assertEquals("1", news.type);
        // Position and id are both 3, matching the row index.
        list().performItemClick(row(3), 3, 3);
        Intent detail = nextStarted();
        assertEquals(NewsDetailViewFA.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives parallel id and title lists. With a single item clicked,
        // entry 0 is that item.
        assertEquals(news.id, detail.getStringArrayListExtra("newsData_ids").get(0));
        assertEquals(news.title, detail.getStringArrayListExtra("newsData_titles").get(0));
        assertEquals("1", detail.getStringExtra("oid"));

        NewsItem link = Tab_Home2015A.newsItems.get(5);
        // Item 5 opens its url in WebView_baseA, which the next assertions check.
        list().performItemClick(row(5), 5, 5);
        Intent page = nextStarted();
        assertEquals(WebView_baseA.class.getName(), page.getComponent().getClassName());
        assertEquals(link.url, page.getStringExtra("web_url"));

        row(0);
        // Instantiates banner page 1 directly, so that bannerViews holds its view without
        // scrolling the pager.
        home.bannerPager.getAdapter().instantiateItem(home.bannerPager, 1);
        home.bannerViews.get(1).performClick();
        assertEquals(Tab_Home2015A.newsItems.get(1).url, nextStarted().getStringExtra("web_url"));

        // The notice row's click target opens home.notice.url.
        row(8).findViewById(R.id.notice_click).performClick();
        page = nextStarted();
        assertEquals(home.notice.url, page.getStringExtra("web_url"));
    }

    @Test
    public void withoutNetworkTheRetryRowShowsAndARetryLoads() throws Exception {
        // The network is cut before MainA is built, so the first load fails.
        setNetwork(false);
        openHome();
        // 100 ms is enough for the failed load to leave only the retry row.
        TestSupport.advance(100);
        assertEquals(1, list().getAdapter().getCount());
        View retry = row(0).findViewById(R.id.list_item_newsclick);
        assertNotNull(retry);

        setNetwork(true);
        // The retry click runs with the network back, and the list then fills to nine rows.
        retry.performClick();
        waitForNewsAndNotice();
        assertEquals(9, list().getAdapter().getCount());
    }

    @Test
    public void theLoadedListIsShownFirstWhenHomeOpensAgain() throws Exception {
        openHome();
        waitForNewsAndNotice();
        String first = Tab_Home2015A.newsItems.get(3).title;
        // Tears down the first MainA in the middle of the test. Clearing opened keeps the @After
        // closeAll from destroying it a second time.
        closeAll();
        opened.clear();

        // With the network off and setUp not run again, nine rows with the earlier row-3 title can
        // only come from what the first opening kept.
        setNetwork(false);
        openHome();
        assertEquals(9, list().getAdapter().getCount());
        assertEquals(first, ((TextView) row(3).findViewById(R.id.newsHead)).getText().toString());
    }

    @Test
    public void everyGridButtonOpensItsScreen() throws Exception {
        openGrid();
        assertEquals(FreshNewsFA.class.getName(), opens(R.id.btn_zhibo, "M_LIVE"));
        assertEquals(Tab_PriceListA.class.getName(), opens(R.id.btn_ybk, "M_WEN"));
        // The price list's market is chosen through the static marketFlag, set by the click before
        // the screen starts.
        assertEquals("flag_yb", Tab_PriceListA.marketFlag);
        // This button logs no event. Its category travels in the static M1010_NewsA.category
        // instead.
        assertEquals(M1010_NewsA.class.getName(), opens(R.id.btn_dazong, null));
        assertEquals("101", M1010_NewsA.category);
        assertEquals(RankingA.class.getName(), opens(R.id.btn_trade, "M_TOP"));
        Intent live = press(R.id.btn_ssjp, "ADVERT_HOME_G9");
        // With no saved advert slot, the button falls back to the server's M_AdReg page.
        // liveAnalysisButtonTakesTheAdvertSlotsTitleAndPage covers the saved case.
        assertEquals(ServerConfig.getServer() + "/web/M_AdReg.aspx?kind=htcjappssjp", live.getStringExtra("web_url"));
        assertEquals(A1024MarketNewspaperFA.class.getName(), opens(R.id.btn_24h, "M_STOCK"));
        assertEquals(RssOrderedListA.class.getName(), opens(R.id.btn_magzine, "M_PAPER"));
        assertEquals(A1007Analyst_QA_A.class.getName(), opens(R.id.btn_dayi, "M_ANSWER"));
        assertEquals(GoldShopListA.class.getName(), opens(R.id.btn_gold, "M_GOLD_PRICE"));
        assertEquals(A1003ListA.class.getName(), opens(R.id.btn_tools, "M_TOOL"));
        // The forum and weipan buttons send URIs in the intent's data, built from
        // ServerConfig.getServer().
        assertEquals(ServerConfig.getServer() + "/", press(R.id.btn_forum, "TOOL_FORUM").getDataString());
        assertEquals(ServerConfig.getServer() + "/index.html", press(R.id.btn_weipan, "WEIPAN").getDataString());
        assertEquals(MessageBoxA.class.getName(), opens(R.id.btn_pricealert, "M_EARLY"));
        Intent analyst = press(R.id.btn_analyst, "GOLD_ANALYST");
        assertEquals(WebView_baseA.class.getName(), analyst.getComponent().getClassName());
        assertEquals(ServerConfig.getServer() + "/index/livetrade/mobile/analyst_list.html", analyst.getStringExtra("web_url"));
        // logged out, both games ask for a login first
        assertEquals(MXXXXLoginA.class.getName(), opens(R.id.btn_kgame, null));
        assertEquals(MXXXXLoginA.class.getName(), opens(R.id.btn_usd, null));

        assertEquals(MXXXXListA.class.getName(), opens(R.id.btn_ab_right, null));
        // The calendar button starts no activity. Instead it switches MainA to tab 3, the tab
        // CalendarPagesRulesTest opens directly.
        home.findViewById(R.id.btn_calendar).performClick();
        assertEquals(3, main.getTabHost().getCurrentTab());
    }

    @Test
    public void loggedInTheGamesOpen() throws Exception {
        // Saved credentials in tlogin_config, written before MainA opens, put the games' buttons
        // on the logged-in path.
        app.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS).edit()
                .putString("username", "13900000000").putString("password", "secret1").commit();
        openGrid();
        assertEquals(M2001KGameTop10.class.getName(), opens(R.id.btn_kgame, "M_GAME_KLINE"));
        assertEquals(M2002LogoView.class.getName(), opens(R.id.btn_usd, "M_GAME_USD"));
    }

    @Test
    public void liveAnalysisButtonTakesTheAdvertSlotsTitleAndPage() throws Exception {
        // The slot is stored under keys prefixed key, title and url plus the slot name
        // ADVERT_HOME_G9. tv_09 shows the title, and the button opens the url with that title.
        app.getSharedPreferences("com.fx678.finance.ad", Context.MODE_MULTI_PROCESS).edit()
                .putString("keyADVERT_HOME_G9", "ADVERT_HOME_G9").putString("titleADVERT_HOME_G9", "早盘解读")
                .putString("urlADVERT_HOME_G9", "http://127.0.0.1/ad/g9.html").commit();
        openGrid();
        assertEquals("早盘解读", ((TextView) home.findViewById(R.id.tv_09)).getText().toString());
        Intent page = press(R.id.btn_ssjp, "ADVERT_HOME_G9");
        assertEquals("http://127.0.0.1/ad/g9.html", page.getStringExtra("web_url"));
        assertEquals("早盘解读", page.getStringExtra("web_title"));
    }

    @Test
    public void liveNewsSoundToggleIsWhatLiveNewsReads() throws Exception {
        openGrid();
        // Builds the live news screen from the very intent the zhibo button produced.
        ActivityController<FreshNewsFA> c = Robolectric.buildActivity(FreshNewsFA.class, press(R.id.btn_zhibo, "M_LIVE")).setup();
        opened.add(c);
        FreshNewsFA live = c.get();
        CompoundButton sound = live.findViewById(R.id.sound_toggle);
        // Sound starts enabled, so the first click mutes it.
        assertTrue(sound.isChecked());
        sound.performClick();
        assertEquals("已打开静音", ShadowToast.getTextOfLatestToast());
        // UserPrefs must report the muted state, since the live screen reads sound from there.
        assertTrue(!UserPrefs.isSoundEnabled(app));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        String pushed = "{\"id\":\"39999999\",\"title\":\"推送的快讯\",\"publishTime\":\"1500000000\",\"impact\":\"利多|利空|关注\",\"clickable\":true}";
        // A broadcast with the liveudp action and a JSON payload in onUDP_push. Advancing 10 ms
        // lets the receiver handle it.
        live.sendBroadcast(new Intent("com.lorridor.finance.broadcastreceiver.liveudp").putExtra("onUDP_push", pushed));
        TestSupport.advance(10);
        // While muted, the push posts no notification.
        assertEquals(0, shadowOf(nm).getAllNotifications().size());

        sound.performClick();
        assertEquals("已打开设置铃声", ShadowToast.getTextOfLatestToast());
        live.sendBroadcast(new Intent("com.lorridor.finance.broadcastreceiver.liveudp").putExtra("onUDP_push", pushed));
        TestSupport.advance(10);
        // After sound is switched back on, the same push posts exactly one notification.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void homeStartsTheSlideServiceWhichLoadsTheFirstBannerImage() throws Exception {
        openHome();
        waitForNewsAndNotice();
        // The first service the home tab starts must be RefreshSlidesService.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RefreshSlidesService.class.getName(), started.getComponent().getClassName());

        // Only create() is run. onStartCommand is called by hand with start id 1, using the intent
        // the home tab sent.
        ServiceController<RefreshSlidesService> sc = Robolectric.buildService(RefreshSlidesService.class, started).create();
        final RefreshSlidesService service = sc.get();
        service.onStartCommand(started, 0, 1);
        // Polls the service's private currentSlide through reflection until the first image has
        // loaded.
        TestSupport.idleUntil(() -> field(service, "currentSlide") != null);
        // The slide the service loads is newsItems entry 0's imageUrl, the same item the banner
        // opens on.
        assertEquals(Tab_Home2015A.newsItems.get(0).imageUrl, field(service, "lastUrl"));
        // The loaded bitmap has a width of 320.
        assertEquals(320, ((android.graphics.Bitmap) field(service, "currentSlide")).getWidth());
        sc.destroy();
    }

    /** The service's package-private state (core.tools). */
    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the runtime class, so a field declared in a superclass
        // would throw NoSuchFieldException.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void rowCountFollowsTheItemsWithTheNoticeLast() {
        openHome();
        // The test does not wait for loading. It swaps the static newsItems and asks the same
        // adapter for its count each time.
        HomeListAdapter adapter = (HomeListAdapter) list().getAdapter();
        for (int n : new int[]{5, 8, 12}) {
            ArrayList<NewsItem> items = new ArrayList<NewsItem>();
            for (int i = 0; i < n; i++) {
                NewsItem item = new NewsItem();
                item.title = "n" + i;
                item.type = "1";
                items.add(item);
            }
            Tab_Home2015A.newsItems = items;
            // At most eight items count, plus one notice row: 5 items give 6 rows, 8 give 9 and 12
            // give 9.
            int count = Math.min(n, 8) + 1;
            assertEquals(count, adapter.getCount());
            // The notice is always the last row, and a news row comes just before it.
            assertEquals(4, adapter.getItemViewType(count - 1));
            assertEquals(3, adapter.getItemViewType(count - 2));
        }
    }
}
