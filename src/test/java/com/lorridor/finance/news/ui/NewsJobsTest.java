/*
 * Drives the news screens through the FromStart rule, which gives each test the running app.
 * Loading is asynchronous, so the tests poll with TestSupport.idleUntil until a list holds an
 * exact row count, and counts go through rows(), which leaves out the footer. With 30 rows, the
 * footer sits at position 30, and clicking it loads the next page. Some state is static:
 * SlidingTabsBasicFragment.oid and its edit mode, and M1010_NewsA.category, which tearDown resets.
 * Screens reached by navigation come from app.follow, while RssNewsA and PushNewsDetailFA are also
 * built directly from intents.
 */
package com.lorridor.finance.news.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.TestSupport;
import com.lorridor.finance.account.ui.MXXXXListA;
import com.lorridor.finance.activitys.PushNewsFA2;
import com.lorridor.finance.home.ui.RssNewsA;
import com.lorridor.finance.m1010.dao.NewsDao;
import com.lorridor.finance.m1010.data.NewsModel;
import com.lorridor.finance.mxxxx.prefs.UserPrefs;
import com.lorridor.finance.news.fragment.SlidingTabsBasicFragment;
import com.lorridor.finance.price.ui.FromStart;
import com.lorridor.finance.price.ui.PriceFA;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;

import stubserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** News: the news tab (MainA tab 3), quote news, an article, favourites and pushed news, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

    /**
     * A JUnit rule, so FromStart sets up and closes the app around every test.
     */
    @Rule
    public final FromStart app = new FromStart();

    @After
    public void tearDown() {
        // A static field: resetting it to "1" after each test keeps one test's category from
        // reaching the next.
        M1010_NewsA.category = "1";
    }

    private static int rows(ListView list) {
        // Adapter count minus footer views, so the value counts articles only. A null adapter
        // counts as 0 rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private static TextView cell(ListView list, int row, int id) {
        // Binds a fresh row with no recycled view, so it reads what the adapter gives that
        // position now.
        return (TextView) list.getAdapter().getView(row, null, list).findViewById(id);
    }

    /** The news tab, once its pages are built. */
    private M1010_NewsA newsTab() throws Exception {
        // Index 2 is the third tab. The wait ends once the pager has at least one page.
        final M1010_NewsA a = (M1010_NewsA) app.tab(2);
        final ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
        TestSupport.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        return a;
    }

    /** The shown page's list once it holds {@code n} rows. */
    private static ListView shownList(Activity a, final int n) throws Exception {
        final ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
        // The list is looked up again on each poll, so a list that appears later is still found.
        // Only an exact count ends the wait, so a list that loads past n never matches.
        TestSupport.idleUntil(() -> {
            ListView list = (ListView) pager.findViewById(R.id.newslistview);
            return list != null && rows(list) == n;
        });
        return (ListView) pager.findViewById(R.id.newslistview);
    }

    @Test
    public void newsTabShowsAPagePerColumnWithTitlesFollowingThePage() throws Exception {
        M1010_NewsA a = newsTab();
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
        // Six columns by default. The title shows the first column, then follows the page once it
        // changes.
        assertEquals(6, pager.getAdapter().getCount());
        TextView title = (TextView) a.findViewById(R.id.title);
        assertEquals("要闻", title.getText().toString());
        // Waiting for page 0's 30 rows first means the page switch below does not race the first
        // load.
        shownList(a, 30);
        pager.setCurrentItem(1, false); // as a swipe ends
        TestSupport.advance(10);
        assertEquals("头条", title.getText().toString());
    }

    @Test
    public void aColumnTappedFromAfarShowsItsRows() throws Exception {
        M1010_NewsA a = newsTab();
        final ListView headlines = shownList(a, 30);
        // Row 0 carries the quote tiles, so this waits until they show a number before tapping
        // another tab.
        TestSupport.idleUntil(() -> cell(headlines, 0, R.id.last_usd).getText().toString().matches("[0-9.]+"));
        ((ViewGroup) ((ViewGroup) a.findViewById(R.id.sliding_tabs)).getChildAt(0)).getChildAt(3).performClick(); // 外汇
        final android.support.v4.app.Fragment tabs = a.getSupportFragmentManager().findFragmentById(R.id.news_container);
        TestSupport.idleUntil(() -> {
            for (android.support.v4.app.Fragment page : tabs.getChildFragmentManager().getFragments()) {
                // The first visible page with 30 rows decides the result. If it is not the
                // NEWS_WAI_HUI column, the poll returns false and keeps waiting.
                if (page.getUserVisibleHint() && rows((ListView) page.getView().findViewById(R.id.newslistview)) == 30) {
                    return "NEWS_WAI_HUI".equals(page.getArguments().getString("news_column"));
                }
            }
            return false;
        });
    }

    @Test
    public void columnEditorMovesAColumnOutAndKeepsTheChoice() throws Exception {
        M1010_NewsA a = newsTab();
        final ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
        a.findViewById(R.id.btn_columns).performClick();
        TestSupport.advance(500);
        final GridView user = (GridView) a.findViewById(R.id.user_grid);
        final GridView other = (GridView) a.findViewById(R.id.other_grid);
        assertEquals(View.VISIBLE, a.findViewById(R.id.column_panel).getVisibility());
        // Turns on the static edit mode so that a tap on the user grid moves a column out.
        SlidingTabsBasicFragment.setEditMode(true);
        // Removes the second column (index 1): the user grid goes from 6 to 5 and the other grid
        // rises to 5. Each poll advances the clock by 100.
        user.performItemClick(user.getChildAt(1), 1, 1);
        TestSupport.idleUntil(() -> {
            TestSupport.advance(100);
            return user.getAdapter().getCount() == 5 && other.getAdapter().getCount() == 5;
        });
        a.findViewById(R.id.btn_close_panel).performClick();
        // Closing the panel rebuilds the pager with the 5 kept columns.
        TestSupport.idleUntil(() -> pager.getAdapter().getCount() == 5);
        // The key ends in the category "1", and entries are CODE|title joined by commas. The
        // prefix shows the first column followed directly by the one that used to be third.
        assertTrue(a.getSharedPreferences("prefs_news_columns", 0).getString("columns_1", "").startsWith("NEWS_YAO_WEN|要闻,NEWS_XI_DU_SHI_YOU|石油"));
    }

    @Test
    public void bulkCommodityButtonOpensTheNewsOnCategory101() throws Exception {
        app.home().findViewById(R.id.btn_dazong).performClick();
        M1010_NewsA a = app.follow(M1010_NewsA.class);
        // The bulk commodity button sets the static oid to 101, which is the category its columns
        // use.
        assertEquals("101", SlidingTabsBasicFragment.oid);
        TestSupport.idleUntil(() -> "大宗要闻".equals(((TextView) a.findViewById(R.id.title)).getText().toString()));
        ListView list = shownList(a, 30);
        assertTrue(cell(list, 1, R.id.newsHead).getText().length() > 0);
    }

    @Test
    public void theNewsTabTakesItsColumnPanelBackAfterTheBulkCommodityNews() throws Exception {
        // The news tab is built first, so it exists before the bulk screen changes the static
        // category.
        newsTab();
        app.home().findViewById(R.id.btn_dazong).performClick();
        final M1010_NewsA bulk = app.follow(M1010_NewsA.class);
        TestSupport.idleUntil(() -> "大宗要闻".equals(((TextView) bulk.findViewById(R.id.title)).getText().toString()));
        TestSupport.settle();
        // The bulk screen is ended after its loads settle, and the news tab is then used again.
        app.controller(bulk).pause().stop().destroy();
        M1010_NewsA a = newsTab();
        a.findViewById(R.id.btn_columns).performClick();
        TestSupport.advance(500);
        assertEquals(View.VISIBLE, a.findViewById(R.id.column_panel).getVisibility());
        a.findViewById(R.id.btn_close_panel).performClick();
        TestSupport.advance(500);
        // Saving from the tab writes the category-1 key and never columns_101, so the tab is back
        // on its own category.
        assertTrue(a.getSharedPreferences("prefs_news_columns", 0).contains("columns_1"));
        assertFalse(a.getSharedPreferences("prefs_news_columns", 0).contains("columns_101"));
    }

    @Test
    public void columnListShowsQuoteTilesLoadsMoreAndGreysAReadRow() throws Exception {
        M1010_NewsA a = newsTab();
        final ListView list = shownList(a, 30);
        TestSupport.idleUntil(() -> cell(list, 0, R.id.last_usd).getText().toString().matches("[0-9.]+"));
        // Position 30 is the footer when 30 rows are shown, so the click loads a second page: 30 +
        // 30 = 60.
        list.performItemClick(null, 30, 30);
        TestSupport.idleUntil(() -> rows(list) == 60);

        int unread = cell(list, 1, R.id.newsHead).getCurrentTextColor();
        list.performItemClick(null, 1, 1);
        NewsDetailViewFA detail = app.follow(NewsDetailViewFA.class);
        // Pausing and resuming the main activity stands for coming back from the article, which
        // redraws the list.
        app.main.pause().resume();
        TestSupport.advance(10);
        int read = cell(list, 1, R.id.newsHead).getCurrentTextColor();
        assertTrue(read != unread);
        // Only the opened row changes colour; row 2 keeps the unread colour.
        assertEquals(unread, cell(list, 2, R.id.newsHead).getCurrentTextColor());
    }

    @Test
    public void quoteScreensNewsButtonListsTheQuotesNewsPaged() throws Exception {
        PriceFA quote = app.quoteFromMarket();
        quote.findViewById(R.id.btn_to_news).performClick();
        RssNewsA a = app.follow(RssNewsA.class);
        assertEquals("新闻", ((TextView) a.findViewById(R.id.title)).getText().toString());
        final ListView list = (ListView) a.findViewById(R.id.newslistview);
        TestSupport.idleUntil(() -> rows(list) == 30);
        // The rows are the chosen quote's news, so the first headline names its code.
        assertTrue(cell(list, 0, R.id.newsHead).getText().toString().contains("XAU"));
        list.performItemClick(null, 30, 30);
        TestSupport.idleUntil(() -> rows(list) == 60);
    }

    @Test
    public void categoryNewsPagesByTheLastIdToTheEnd() throws Exception {
        // as Navigator.openRssNewsById sends it for a quote with a category code
        Intent i = new Intent().putExtra("oid", "1").putExtra("cid", "77").putExtra("name", "新闻");
        ActivityController<RssNewsA> c = Robolectric.buildActivity(RssNewsA.class, i).setup();
        final ListView list = (ListView) c.get().findViewById(R.id.newslistview);
        // Pages go 30, then 60, then 75: the third page brings only 15 rows, which shows the end
        // of the category's news.
        TestSupport.idleUntil(() -> rows(list) == 30);
        list.performItemClick(null, 30, 30);
        TestSupport.idleUntil(() -> rows(list) == 60);
        list.performItemClick(null, 60, 60);
        TestSupport.idleUntil(() -> rows(list) == 75);
        list.performItemClick(null, 5, 5);
        Intent detail = shadowOf(c.get()).getNextStartedActivity();
        // The started detail carries the columns list of the category news, with this value as its
        // first entry.
        assertEquals("column_hq_news_yb", detail.getStringArrayListExtra("newsData_columns").get(0));
        TestSupport.settle();
        c.pause().stop().destroy();
    }

    @Test
    public void aFailedCategoryPageStopsTheSpinnerAndALateOneIsDropped() throws Exception {
        final Intent i = new Intent().putExtra("oid", "1").putExtra("cid", "77").putExtra("name", "新闻");
        // The override answers 500 with an empty body. The spinner must stop and the footer must
        // offer a retry.
        TestSupport.withRoute("/api/news/column", r -> new StandInServer.Response(500, "text/plain", new byte[0]), () -> {
            final ActivityController<RssNewsA> c = Robolectric.buildActivity(RssNewsA.class, i).setup();
            TestSupport.idleUntil(() -> c.get().findViewById(R.id.title_pb).getVisibility() == View.GONE);
            assertEquals("加载失败，点击重试", ((TextView) c.get().findViewById(R.id.newsmore)).getText().toString());
            c.pause().stop().destroy();
            return null;
        });
        final CountDownLatch left = new CountDownLatch(1);
        // The normal handler is kept before the override so the late answer can still give real
        // data.
        final StandInServer.Handler own = TestSupport.route("/api/news/column");
        // The handler holds its answer on the latch, which the test thread opens only after the
        // activity is destroyed. The test passes if that late answer is dropped without error.
        TestSupport.withRoute("/api/news/column", r -> {
            left.await();
            return own.handle(r);
        }, () -> {
            Robolectric.buildActivity(RssNewsA.class, i).setup().pause().stop().destroy();
            left.countDown();
            TestSupport.settle();
            return null;
        });
    }

    @Test
    public void articleShowsItsPageSetsTheTextSizeAndGoesToFavourites() throws Exception {
        M1010_NewsA a = newsTab();
        ListView list = shownList(a, 30);
        String title = cell(list, 3, R.id.newsHead).getText().toString();
        list.performItemClick(null, 3, 3);
        final NewsDetailViewFA detail = app.follow(NewsDetailViewFA.class);
        // Row 3's title and id are at index 3 of the detail's lists, and its share address carries
        // that id.
        assertEquals(30, detail.viewPager.getAdapter().getCount()); // the whole list, opened on the tapped row
        assertEquals(3, detail.viewPager.getCurrentItem());
        assertEquals(title, detail.newsTitles.get(3));
        String id = detail.newsIds.get(3);
        TestSupport.idleUntil(() -> detail.shareUrl != null);
        assertTrue(detail.shareUrl.contains("/news/page.php?type=news&oid=1&id=" + id + "&share=android"));

        ((RadioGroup) detail.findViewById(R.id.textsize_group)).check(R.id.textsize_largest);
        // Largest is stored as 4; the pushed article test gets 0 for smallest.
        assertEquals(4, UserPrefs.getTextSize(detail));

        shadowOf(detail).clickMenuItem(R.id.action_collect);
        assertTrue(new NewsDao(detail, "1").isFavorite(id));
        // A second collect click removes the favourite.
        shadowOf(detail).clickMenuItem(R.id.action_collect);
        assertFalse(new NewsDao(detail, "1").isFavorite(id));

        // The share address and the collect action follow the current page: after the swipe, only
        // the new id is saved.
        detail.viewPager.setCurrentItem(4, false); // swiped to the next article
        String next = detail.newsIds.get(4);
        assertEquals(cell(list, 4, R.id.newsHead).getText().toString(), detail.newsTitles.get(4));
        assertTrue(detail.shareUrl.contains("&id=" + next + "&share=android"));
        shadowOf(detail).clickMenuItem(R.id.action_collect);
        assertTrue(new NewsDao(detail, "1").isFavorite(next));
        assertFalse(new NewsDao(detail, "1").isFavorite(id));
    }

    @Test
    public void favouritesFromTheAccountPageOpenAndDeleteBySwipeMenu() throws Exception {
        NewsModel saved = new NewsModel();
        saved.setOid("1");
        saved.setNews_id("12340001");
        saved.setNews_title("收藏的文章");
        saved.setNews_time("1500000000");
        saved.setNews_image("");
        saved.setNews_column("NEWS_YAO_WEN");
        // The favourite is stored directly with oid "1", the same category the favourites screen
        // reads.
        new NewsDao(RuntimeEnvironment.getApplication(), "1").add(saved, null);

        app.home().findViewById(R.id.btn_ab_right).performClick();
        app.follow(MXXXXListA.class).findViewById(R.id.layout_shoucang).performClick();
        ShouCangA fav = app.follow(ShouCangA.class);
        final ListView list = (ListView) fav.findViewById(R.id.newslistview);
        // Exactly one row shows: the article stored above.
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("收藏的文章", cell(list, 0, R.id.newsHead).getText().toString());
        list.performItemClick(null, 0, 0);
        NewsDetailViewFA detail = app.follow(NewsDetailViewFA.class);
        assertEquals("12340001", detail.newsIds.get(0));

        // The row is built from the adapter, so its menu's click goes through the adapter's own
        // handler.
        ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
        ((ViewGroup) row.getChildAt(0)).getChildAt(0).performClick(); // the swipe menu's delete
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 0);
        // Deleting from the row also removes the stored favourite, not only the row.
        assertFalse(new NewsDao(fav, "1").isFavorite("12340001"));
    }

    @Test
    public void aTappedPushNotificationOpensTheArticle() throws Exception {
        UMessage msg = new UMessage();
        msg.title = "美联储维持利率不变";
        // nid becomes the article id and the title becomes its headline. type and publish go along
        // as the push library delivers them.
        msg.extra.put("nid", "42");
        msg.extra.put("type", "1");
        msg.extra.put("publish", "1700000000");
        PushAgent push = PushAgent.getInstance(RuntimeEnvironment.getApplication());
        push.enable();
        // A tapped notification opens PushNewsFA2, which starts the detail and finishes itself.
        push.notificationClicked(msg);
        PushNewsFA2 relay = app.follow(PushNewsFA2.class);
        TestSupport.advance(10);
        final NewsDetailViewFA detail = app.follow(NewsDetailViewFA.class);
        assertTrue(relay.isFinishing());
        assertEquals("美联储维持利率不变", detail.newsTitles.get(0));
        TestSupport.idleUntil(() -> detail.shareUrl != null);
        // The share address carries the pushed nid.
        assertTrue(detail.shareUrl.contains("id=42"));
    }

    @Test
    public void pushedArticleScreenSetsTheTextSizeAndOpensItsPage() throws Exception {
        // nothing in the app starts it (PushNewsFA2 opens NewsDetailViewFA): started with the extras PushNewsFA2 sends
        Intent i = new Intent()
                .putStringArrayListExtra("newsData_ids", new java.util.ArrayList<>(java.util.Arrays.asList("42")))
                .putStringArrayListExtra("newsData_titles", new java.util.ArrayList<>(java.util.Arrays.asList("推送的文章")))
                .putStringArrayListExtra("newsData_times", new java.util.ArrayList<>(java.util.Arrays.asList("1700000000")))
                .putStringArrayListExtra("newsData_images", new java.util.ArrayList<>(java.util.Arrays.asList("")))
                .putStringArrayListExtra("newsData_columns", new java.util.ArrayList<>(java.util.Arrays.asList("HTMDATA_NEWS_PUSH")))
                .putExtra("news_position", "0").putExtra("oid", "1").putExtra("come4", "xg_push");
        // Each list holds one entry, and news_position is a string index, as PushNewsFA2 sends it.
        ActivityController<PushNewsDetailFA> c = Robolectric.buildActivity(PushNewsDetailFA.class, i).setup();
        final PushNewsDetailFA a = c.get();
        ((RadioGroup) a.findViewById(R.id.textsize_group)).check(R.id.textsize_smallest);
        assertEquals(0, UserPrefs.getTextSize(a));
        TestSupport.idleUntil(() -> a.pageUrl != null);
        a.findViewById(R.id.btn_open_web).performClick();
        // The open-in-browser button passes the article's page address as web_url.
        assertEquals(a.pageUrl, shadowOf(a).getNextStartedActivity().getStringExtra("web_url"));
        TestSupport.settle();
        c.pause().stop().destroy();
    }
}
