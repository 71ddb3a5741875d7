package com.lorridor.finance.home.ui;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.TestSupport;
import com.lorridor.finance.a1005.model.NewsItem;
import com.lorridor.finance.a1024.ui.A1024MarketNewspaperFA;
import com.lorridor.finance.core.tools.RefreshSlidesService;
import com.lorridor.finance.account.ui.MXXXXLoginA;
import com.lorridor.finance.main.ui.MainA;
import com.lorridor.finance.main.ui.TabHostShadows;
import com.lorridor.finance.main.ui.WebView_baseA;
import com.lorridor.finance.news.ui.NewsDetailViewFA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 4: the home tab, reached from MainA. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabHostShadows.Host.class, TabHostShadows.Spec.class, TabHostShadows.Tabs.class,
        TabHostShadows.Group.class, TabHostShadows.Children.class})
public class HomeTest {

    private Application app;
    private MainA main;
    private Tab_Home2015A home;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        app = RuntimeEnvironment.getApplication();
        Tab_Home2015A.newsItems = new ArrayList<NewsItem>();
    }

    private void openHome() {
        main = Robolectric.buildActivity(MainA.class).setup().get();
        home = (Tab_Home2015A) main.getLocalActivityManager().getCurrentActivity();
    }

    private ListView list() {
        return home.findViewById(R.id.home_lv);
    }

    private View row(int position) {
        return list().getAdapter().getView(position, null, list());
    }

    private void waitForNewsAndNotice() throws Exception {
        TestSupport.idleUntil(() -> list().getAdapter().getCount() == 9 && home.notice != null);
    }

    private void setNetwork(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void homeListShowsBannerNavAdvertNewsAndNotice() throws Exception {
        openHome();
        waitForNewsAndNotice();
        ListAdapter adapter = list().getAdapter();
        int[] types = {0, 1, 2, 3, 3, 3, 3, 3, 4};
        for (int i = 0; i < types.length; i++) {
            assertEquals("row " + i, types[i], adapter.getItemViewType(i));
        }
        row(0);
        assertEquals(3, home.bannerPager.getAdapter().getCount());
        assertEquals(Tab_Home2015A.newsItems.get(0).title, home.titleView.getText().toString());
        TextView title = row(4).findViewById(R.id.newsHead);
        assertEquals(Tab_Home2015A.newsItems.get(4).title, title.getText().toString());
        TextView notice = row(8).findViewById(R.id.notice_title);
        assertTrue(notice.getText().toString().startsWith("系统公告"));
        assertEquals(RefreshSlidesService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void rowsAndBannerOpenTheArticleOrTheirPage() throws Exception {
        openHome();
        waitForNewsAndNotice();
        NewsItem news = Tab_Home2015A.newsItems.get(3);
        assertEquals("1", news.type);
        list().performItemClick(row(3), 3, 3);
        Intent detail = nextStarted();
        assertEquals(NewsDetailViewFA.class.getName(), detail.getComponent().getClassName());
        assertEquals(news.id, detail.getStringArrayListExtra("newsData_ids").get(0));
        assertEquals(news.title, detail.getStringArrayListExtra("newsData_titles").get(0));
        assertEquals("1", detail.getStringExtra("oid"));

        NewsItem link = Tab_Home2015A.newsItems.get(5);
        list().performItemClick(row(5), 5, 5);
        Intent page = nextStarted();
        assertEquals(WebView_baseA.class.getName(), page.getComponent().getClassName());
        assertEquals(link.url, page.getStringExtra("web_url"));

        row(0);
        home.bannerPager.getAdapter().instantiateItem(home.bannerPager, 1);
        home.bannerViews.get(1).performClick();
        assertEquals(Tab_Home2015A.newsItems.get(1).url, nextStarted().getStringExtra("web_url"));

        row(8).findViewById(R.id.notice_click).performClick();
        page = nextStarted();
        assertEquals(home.notice.url, page.getStringExtra("web_url"));
    }

    @Test
    public void withoutNetworkTheRetryRowShowsAndARetryLoads() throws Exception {
        setNetwork(false);
        openHome();
        TestSupport.advance(100);
        assertEquals(1, list().getAdapter().getCount());
        View retry = row(0).findViewById(R.id.list_item_newsclick);
        assertNotNull(retry);

        setNetwork(true);
        retry.performClick();
        waitForNewsAndNotice();
        assertEquals(9, list().getAdapter().getCount());
    }

    @Test
    public void gridButtonsOpenTheirScreens() throws Exception {
        openHome();
        waitForNewsAndNotice();
        TestSupport.idleUntil(() -> home.findViewById(R.id.btn_24h) != null);
        home.findViewById(R.id.btn_24h).performClick();
        assertEquals(A1024MarketNewspaperFA.class.getName(), nextStarted().getComponent().getClassName());

        home.findViewById(R.id.btn_calendar).performClick();
        assertEquals(3, main.getTabHost().getCurrentTab());
    }

    @Test
    public void gamesAskForALoginFirst() throws Exception {
        openHome();
        TestSupport.idleUntil(() -> home.findViewById(R.id.btn_kgame) != null);
        home.findViewById(R.id.btn_kgame).performClick();
        assertEquals(MXXXXLoginA.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void rowCountFollowsTheItemsWithTheNoticeLast() {
        openHome();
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
            int count = Math.min(n, 8) + 1;
            assertEquals(count, adapter.getCount());
            assertEquals(4, adapter.getItemViewType(count - 1));
            assertEquals(3, adapter.getItemViewType(count - 2));
        }
    }
}
