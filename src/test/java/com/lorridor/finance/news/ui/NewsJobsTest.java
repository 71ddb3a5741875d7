package com.lorridor.finance.news.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.TestSupport;
import com.lorridor.finance.home.ui.RssNewsA;
import com.lorridor.finance.m1010.dao.NewsDao;
import com.lorridor.finance.news.fragment.SlidingTabsBasicFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** News (issue 9): the news tab, quote news, an article and favourites, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
    }

    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    @Test
    public void newsTabShowsAPagePerColumnAndTheHeadlines() throws Exception {
        final M1010_NewsA a = Robolectric.buildActivity(M1010_NewsA.class).setup().get();
        final ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
        TestSupport.idleUntil(() -> pager.getAdapter().getCount() == 6);
        assertEquals("要闻", ((TextView) a.findViewById(R.id.title)).getText().toString());
        TestSupport.idleUntil(() -> {
            ListView list = (ListView) pager.findViewById(R.id.newslistview);
            return list != null && rows(list) == 30;
        });
    }

    @Test
    public void columnEditorMovesAColumnOutAndKeepsTheChoice() throws Exception {
        final M1010_NewsA a = Robolectric.buildActivity(M1010_NewsA.class).setup().get();
        final ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
        TestSupport.idleUntil(() -> pager.getAdapter().getCount() == 6);
        a.findViewById(R.id.btn_columns).performClick();
        TestSupport.advance(500);
        final GridView user = (GridView) a.findViewById(R.id.user_grid);
        final GridView other = (GridView) a.findViewById(R.id.other_grid);
        assertEquals(View.VISIBLE, a.findViewById(R.id.column_panel).getVisibility());
        SlidingTabsBasicFragment.setEditMode(true);
        user.performItemClick(user.getChildAt(1), 1, 1);
        TestSupport.idleUntil(() -> {
            TestSupport.advance(100);
            return user.getAdapter().getCount() == 5 && other.getAdapter().getCount() == 5;
        });
        a.findViewById(R.id.btn_close_panel).performClick();
        TestSupport.idleUntil(() -> pager.getAdapter().getCount() == 5);
        assertTrue(a.getSharedPreferences("prefs_news_columns", 0).getString("columns_1", "").startsWith("NEWS_YAO_WEN|要闻,NEWS_XI_DU_SHI_YOU|石油"));
        a.getSharedPreferences("prefs_news_columns", 0).edit().clear().commit();
    }

    @Test
    public void quoteNewsPagesByTheLastId() throws Exception {
        Intent i = new Intent().putExtra("oid", "1").putExtra("excode", "WGJS").putExtra("code", "XAU")
                .putExtra("nc", "N").putExtra("name", "黄金新闻");
        final RssNewsA a = Robolectric.buildActivity(RssNewsA.class, i).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.newslistview);
        TestSupport.idleUntil(() -> rows(list) == 30);
        list.performItemClick(null, 30, 30);
        TestSupport.idleUntil(() -> rows(list) == 60);
        list.performItemClick(null, 60, 60);
        TestSupport.idleUntil(() -> rows(list) == 75);
    }

    @Test
    public void articleGoesToFavouritesAndShowsThere() throws Exception {
        Intent i = new Intent()
                .putStringArrayListExtra("newsData_ids", new ArrayList<>(Arrays.asList("12340001")))
                .putStringArrayListExtra("newsData_titles", new ArrayList<>(Arrays.asList("收藏的文章")))
                .putStringArrayListExtra("newsData_times", new ArrayList<>(Arrays.asList("1500000000")))
                .putStringArrayListExtra("newsData_images", new ArrayList<>(Arrays.asList("")))
                .putStringArrayListExtra("newsData_columns", new ArrayList<>(Arrays.asList("NEWS_YAO_WEN")))
                .putExtra("news_position", "0").putExtra("oid", "1");
        NewsDetailViewFA a = Robolectric.buildActivity(NewsDetailViewFA.class, i).setup().get();
        TestSupport.idleUntil(() -> a.shareUrl != null);
        assertTrue(a.shareUrl.contains("/news/page.php?type=news&oid=1&id=12340001&share=android"));
        shadowOf(a).clickMenuItem(R.id.action_collect);
        assertTrue(new NewsDao(a, "1").isFavorite("12340001"));
        final ShouCangA fav = Robolectric.buildActivity(ShouCangA.class).setup().get();
        final ListView list = (ListView) fav.findViewById(R.id.newslistview);
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("收藏的文章", ((TextView) row.findViewById(R.id.newsHead)).getText().toString());
    }
}
