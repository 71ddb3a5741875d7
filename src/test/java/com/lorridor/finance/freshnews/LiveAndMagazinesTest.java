/*
 * Drives the live flash-news list, the live feed service and the magazine screens, starting from
 * the home screen. Helpers open the next started screen with its controller, count data rows
 * without footers, and build a row view for any position. flashNews opens the flash list and waits
 * for its first 20 rows. The live tests start M1005LiveS from a started-service Intent and wait
 * until the server has registered the service's UDP port, then push an item and expect it on top
 * of the open list. The magazine tests seed the subscription preference and check it against the
 * screens and the server's recorded orders.
 */
package com.lorridor.finance.freshnews;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.freshnews.fragment.FreshNewsf;
import com.lorridor.finance.TestSupport;
import com.lorridor.finance.account.ui.MXXXXListA;
import com.lorridor.finance.account.ui.MXXXXSettingA;
import com.lorridor.finance.core.tools.SignUtil;
import com.lorridor.finance.home.ui.FreshNewsFA;
import com.lorridor.finance.home.ui.Tab_Home2015A;
import com.lorridor.finance.m1005.model.M1005LiveS;
import com.lorridor.finance.m1005.socket.UdpSocketHolder;
import com.lorridor.finance.mxxxx.prefs.UserPrefs;
import com.lorridor.finance.news.ui.NewsDetailViewFA;
import com.lorridor.finance.news.ui.RssDetailA;
import com.lorridor.finance.news.ui.RssOrderCenterA;
import com.lorridor.finance.news.ui.RssOrderedListA;
import com.lorridor.finance.price.ui.FromStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Map;

import stubserver.NewsRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live flash news and magazines, from the home screen's buttons and the settings switch (the 24h news: a1024.ui.MarketNewspaperTest). */
@RunWith(RobolectricTestRunner.class)
public class LiveAndMagazinesTest {

    private final FromStart app = new FromStart();
    /**
     * Set only by tests that start the feed; tearDown destroys it so the service does not outlive
     * the test.
     */
    private ServiceController<M1005LiveS> live;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
    }

    @After
    public void tearDown() {
        // Pending work settles first, then the service is destroyed, then the app is closed.
        TestSupport.settle();
        if (live != null) {
            live.destroy();
        }
        app.close();
    }

    /** Opens the next screen the app started, of the given class, and gives its controller. */
    private <T extends Activity> ActivityController<T> open(Class<T> type) {
        // follow returns the activity the app started, and controller gives its lifecycle
        // controller so a test can pause and resume it.
        return app.controller(app.follow(type));
    }

    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /**
     * Inflates a fresh row view for the adapter position, so rows beyond the visible ones can be
     * read.
     */
    private static TextView cell(ListView list, int row, int id) {
        return (TextView) list.getAdapter().getView(row, null, list).findViewById(id);
    }

    private ActivityController<FreshNewsFA> flashNews(Tab_Home2015A home) throws Exception {
        home.findViewById(R.id.btn_zhibo).performClick();
        ActivityController<FreshNewsFA> c = open(FreshNewsFA.class);
        final ListView list = (ListView) c.get().findViewById(R.id.newslistview);
        TestSupport.idleUntil(() -> rows(list) == 20);
        return c;
    }

    private void subscribe(String pid) {
        // order_rss_id holds each subscription as "1|" + id + ","; for example, p02 becomes
        // "1|p02,".
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs_rss_order", Context.MODE_PRIVATE).edit()
                .putString("order_rss_id", "1|" + pid + ",").commit();
    }

    @Test
    public void flashNewsLoadsMoreGreysAReadRowAndTogglesTheSound() throws Exception {
        ActivityController<FreshNewsFA> c = flashNews(app.home());
        FreshNewsFA a = c.get();
        final ListView list = (ListView) a.findViewById(R.id.newslistview);
        assertTrue(cell(list, 0, R.id.newsHead).getText().toString().startsWith("【快讯】"));
        // Position 20 is the footer, and a click loads 20 more rows, giving 40.
        list.performItemClick(null, 20, 20);
        TestSupport.idleUntil(() -> rows(list) == 40);

        // ids not divisible by 3 open; one of two neighbours does
        int row = 0;
        // getNextStartedActivity returns null when the click started nothing, and then row 1 is
        // tried instead.
        list.performItemClick(null, row, row);
        Intent detail = shadowOf(a).getNextStartedActivity();
        if (detail == null) {
            list.performItemClick(null, ++row, row);
            detail = shadowOf(a).getNextStartedActivity();
        }
        assertEquals(NewsDetailViewFA.class.getName(), detail.getComponent().getClassName());
        assertEquals("NEWS_KUAI_XUN", detail.getStringArrayListExtra("newsData_columns").get(0));
        // The screen is paused and resumed; after advancing, the opened row must show the read
        // colour.
        c.pause().resume();
        TestSupport.advance(10);
        assertEquals(a.getResources().getColor(R.color.text_color_readed), cell(list, row, R.id.newsHead).getCurrentTextColor());

        CompoundButton sound = (CompoundButton) a.findViewById(R.id.sound_toggle);
        // Sound is on by default. One click turns it off, saves that, and shows a toast.
        assertTrue(sound.isChecked());
        sound.performClick();
        assertFalse(UserPrefs.isSoundEnabled(a));
        assertEquals("已打开静音", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void liveSwitchStartsTheFeedAndAPushedItemGoesOnTopWithTheSound() throws Exception {
        Tab_Home2015A home = app.home();
        FreshNewsFA flash = flashNews(home).get();
        final ListView list = (ListView) flash.findViewById(R.id.newslistview);
        home.findViewById(R.id.btn_ab_right).performClick();
        open(MXXXXListA.class).get().findViewById(R.id.layout_setting).performClick();
        MXXXXSettingA settings = open(MXXXXSettingA.class).get();
        SwitchCompat liveSwitch = (SwitchCompat) settings.findViewById(R.id.switch_live_selffresh);
        FromStart.startedService(M1005LiveS.class); // MainA's own start, so the one below is the switch's
        liveSwitch.performClick(); // on by default: off, then on again
        liveSwitch.performClick();
        Intent service;
        // Skips started services until it reaches the live service's Intent; if none is found,
        // service ends up null and the loop throws.
        do {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!M1005LiveS.class.getName().equals(service.getComponent().getClassName()));
        // Built from the switch's own Intent, so the service gets whatever that Intent carries.
        live = Robolectric.buildService(M1005LiveS.class, service).create().startCommand(0, 1);
        // The feed is ready once the holder has a socket and the server lists a live client on
        // that socket's local port; only then can a pushed item reach this service.
        TestSupport.idleUntil(() -> {
            if (UdpSocketHolder.socket == null) {
                return false;
            }
            for (SocketAddress client : NewsRoutes.LIVE_CLIENTS.keySet()) {
                if (((InetSocketAddress) client).getPort() == UdpSocketHolder.socket.getLocalPort()) {
                    return true;
                }
            }
            return false;
        });

        // pushFlash sends one item and returns it. The list goes from 20 to 21 rows with the item
        // at row 0, and one notification is posted.
        Map<String, Object> item = NewsRoutes.pushFlash(TestSupport.server());
        TestSupport.idleUntil(() -> rows(list) == 21);
        assertEquals(item.get("title"), cell(list, 0, R.id.newsHead).getText().toString());
        NotificationManager nm = (NotificationManager) flash.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).size());

        // A third click turns the switch off, which must stop the service.
        liveSwitch.performClick();
        assertEquals(M1005LiveS.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    /** From the start, with the settings untouched, a pushed item goes on top of the open list. */
    @Test
    public void theStartRunsTheLiveFeed() throws Exception {
        final ListView list = (ListView) flashNews(app.home()).get().findViewById(R.id.newslistview);
        // Uses the Intent MainA started at launch, with the settings left untouched.
        live = Robolectric.buildService(M1005LiveS.class, FromStart.startedService(M1005LiveS.class)).create().startCommand(0, 1);
        TestSupport.idleUntil(() -> UdpSocketHolder.socket != null && NewsRoutes.LIVE_CLIENTS.keySet().stream()
                .anyMatch(c -> ((InetSocketAddress) c).getPort() == UdpSocketHolder.socket.getLocalPort()));
        Map<String, Object> item = NewsRoutes.pushFlash(TestSupport.server());
        TestSupport.idleUntil(() -> rows(list) == 21);
        assertEquals(item.get("title"), cell(list, 0, R.id.newsHead).getText().toString());
    }

    /** Stopped before its start thread ran, the feed stays closed. */
    @Test
    public void aFeedStoppedAtOnceNeverOpens() throws Exception {
        // Destroyed right after startCommand. The thread named onResume is joined so that its work
        // is over before the socket is checked.
        Robolectric.buildService(M1005LiveS.class).create().startCommand(0, 1).destroy();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if ("onResume".equals(t.getName())) {
                t.join();
            }
        }
        assertNull(UdpSocketHolder.socket);
    }

    @Test
    public void pullToRefreshWaitsTenSecondsAndALowImpactItemSaysSo() throws Exception {
        FreshNewsFA a = flashNews(app.home()).get();
        final ListView list = (ListView) a.findViewById(R.id.newslistview);
        FreshNewsf f = (FreshNewsf) a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Delivers a push as the service's broadcast, with no socket involved. Its impact "||"
        // should produce the low-impact note checked below.
        a.sendBroadcast(new Intent(M1005LiveS.ACTION_LIVE_UDP).putExtra("onUDP_push",
                "{\"id\":\"39999999\",\"title\":\"推送的快讯\",\"publishTime\":\"1500000000\",\"impact\":\"||\",\"clickable\":true}"));
        TestSupport.idleUntil(() -> rows(list) == 21);
        assertEquals("影响较小", cell(list, 0, R.id.impact_note).getText().toString());

        f.onRefresh(); // within 10 s of the load: ignored
        TestSupport.advance(100);
        assertEquals(21, rows(list));
        // unixtimedif set to 11 lets the next refresh through. The reload brings back 20 rows
        // without the pushed item.
        a.getSharedPreferences("htsetting", Context.MODE_MULTI_PROCESS).edit().putInt("unixtimedif", 11).commit();
        f.onRefresh();
        TestSupport.idleUntil(() -> rows(list) == 20);
        assertFalse("推送的快讯".equals(cell(list, 0, R.id.newsHead).getText().toString()));
    }

    @Test
    public void myMagazinesShowTheSubscribedOnesAndLeadToTheCentre() throws Exception {
        // Only p02 is subscribed, so the list holds one magazine.
        subscribe("p02");
        app.home().findViewById(R.id.btn_magzine).performClick();
        RssOrderedListA mine = open(RssOrderedListA.class).get();
        final ListView list = (ListView) mine.findViewById(R.id.newslistview);
        TestSupport.idleUntil(() -> rows(list) == 1);
        assertEquals("原油观察", cell(list, 0, R.id.newsHead).getText().toString());
        assertEquals(View.VISIBLE, cell(list, 0, R.id.btn_order).getVisibility()); // unread mark
        // Opening the magazine and returning to this screen must clear the unread mark.
        list.performItemClick(null, 0, 0);
        open(RssDetailA.class);
        app.controller(mine).pause().resume();
        TestSupport.advance(10);
        assertEquals(View.GONE, cell(list, 0, R.id.btn_order).getVisibility());
        mine.findViewById(R.id.btn_order_center).performClick();
        open(RssOrderCenterA.class);
    }

    @Test
    public void magazineCentreSubscribesAndTellsTheServer() throws Exception {
        app.home().findViewById(R.id.btn_magzine).performClick();
        open(RssOrderedListA.class).get().findViewById(R.id.btn_order_center).performClick();
        RssOrderCenterA center = open(RssOrderCenterA.class).get();
        final ListView list = (ListView) center.findViewById(R.id.newslistview);
        TestSupport.idleUntil(() -> rows(list) == 8);
        // Clicks the order button on a freshly built view of row 0. The server has to record p01
        // under this device id, and the preference has to begin with it.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_order).performClick();
        final String device = SignUtil.getDeviceId(center);
        TestSupport.idleUntil(() -> NewsRoutes.ORDERS.containsKey(device) && NewsRoutes.ORDERS.get(device).contains("p01"));
        assertTrue(center.getSharedPreferences("prefs_rss_order", Context.MODE_PRIVATE).getString("order_rss_id", "").startsWith("1|p01,"));
    }

    /** With magazine p010 subscribed, p01 opened from the magazine centre shows 订阅; a tap subscribes it and another unsubscribes it, p010 staying. */
    @Test
    public void aMagazineWhoseIdBeginsASubscribedOnesIsNotSubscribed() throws Exception {
        subscribe("p010");
        app.home().findViewById(R.id.btn_magzine).performClick();
        open(RssOrderedListA.class).get().findViewById(R.id.btn_order_center).performClick();
        final ListView list = (ListView) open(RssOrderCenterA.class).get().findViewById(R.id.newslistview);
        TestSupport.idleUntil(() -> rows(list) == 8);
        list.performItemClick(null, 0, 0);
        RssDetailA detail = open(RssDetailA.class).get();
        TextView order = (TextView) detail.findViewById(R.id.btn_order);
        assertEquals("订阅", order.getText().toString());
        order.performClick();
        SharedPreferences prefs = detail.getSharedPreferences("prefs_rss_order", Context.MODE_PRIVATE);
        // The new entry goes in front: "1|p01," and then "1|p010,".
        assertEquals("1|p01,1|p010,", prefs.getString("order_rss_id", ""));
        final String device = SignUtil.getDeviceId(detail);
        TestSupport.idleUntil(() -> NewsRoutes.ORDERS.containsKey(device) && NewsRoutes.ORDERS.get(device).contains("p01"));
        order.performClick(); // and off again: p010 stays
        // Waits for the server to drop p01 before the preference is read.
        TestSupport.idleUntil(() -> !NewsRoutes.ORDERS.get(device).contains("p01"));
        assertEquals("1|p010,", prefs.getString("order_rss_id", ""));
    }

    @Test
    public void oneMagazinePagesItsArticlesAndUnsubscribes() throws Exception {
        subscribe("p01");
        app.home().findViewById(R.id.btn_magzine).performClick();
        final ListView mine = (ListView) open(RssOrderedListA.class).get().findViewById(R.id.newslistview);
        TestSupport.idleUntil(() -> rows(mine) == 1);
        mine.performItemClick(null, 0, 0);
        ActivityController<RssDetailA> c = open(RssDetailA.class);
        RssDetailA detail = c.get();
        final ListView articles = (ListView) detail.findViewById(R.id.newslistview);
        // Articles come 30 on the first page, then 15 more after a click on the footer at position
        // 30.
        TestSupport.idleUntil(() -> rows(articles) == 30);
        articles.performItemClick(null, 30, 30);
        TestSupport.idleUntil(() -> rows(articles) == 45);
        TextView order = (TextView) detail.findViewById(R.id.btn_order);
        assertEquals("已订阅", order.getText().toString());
        order.performClick();
        // Unsubscribing shows when the button text changes back to the subscribe label.
        TestSupport.idleUntil(() -> "订阅".equals(order.getText().toString()));
        assertFalse(detail.getSharedPreferences("prefs_rss_order", Context.MODE_PRIVATE).getString("order_rss_id", "").contains("p01"));
        // After row 0 is opened and the screen paused and resumed, only row 0 shows the read
        // colour; row 1 does not.
        articles.performItemClick(null, 0, 0);
        assertEquals(NewsDetailViewFA.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        c.pause().resume();
        TestSupport.advance(10);
        assertEquals(detail.getResources().getColor(R.color.text_color_readed), cell(articles, 0, R.id.newsHead).getCurrentTextColor());
        assertTrue(cell(articles, 1, R.id.newsHead).getCurrentTextColor() != detail.getResources().getColor(R.color.text_color_readed));
    }
}
