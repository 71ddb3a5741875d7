package com.lorridor.finance.freshnews;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.TestSupport;
import com.lorridor.finance.home.ui.FreshNewsFA;
import com.lorridor.finance.news.ui.RssDetailA;
import com.lorridor.finance.news.ui.RssOrderCenterA;
import com.lorridor.finance.news.ui.RssOrderedListA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live flash news and magazines (issue 10) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LiveAndMagazinesTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
    }

    @Test
    public void flashNewsListsItemsAndPutsAPushedOneOnTop() throws Exception {
        final FreshNewsFA a = Robolectric.buildActivity(FreshNewsFA.class).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.newslistview);
        TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() - 1 == 20);
        list.performItemClick(null, 20, 20);
        TestSupport.idleUntil(() -> list.getAdapter().getCount() - 1 == 40);
        a.sendBroadcast(new Intent("com.lorridor.finance.broadcastreceiver.liveudp").putExtra("onUDP_push",
                "{\"id\":\"39999999\",\"title\":\"推送的快讯\",\"publishTime\":\"1500000000\",\"impact\":\"利多|利空|关注\",\"clickable\":true}"));
        TestSupport.idleUntil(() -> list.getAdapter().getCount() - 1 == 41);
        View top = list.getAdapter().getView(0, null, list);
        assertEquals("推送的快讯", ((TextView) top.findViewById(R.id.newsHead)).getText().toString());
        assertEquals("利空", ((TextView) top.findViewById(R.id.impact_part2)).getText().toString());
    }

    @Test
    public void subscribingShowsTheMagazineInMyMagazines() throws Exception {
        final RssOrderCenterA center = Robolectric.buildActivity(RssOrderCenterA.class).setup().get();
        final ListView list = (ListView) center.findViewById(R.id.newslistview);
        TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 8);
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.btn_order).performClick();
        TestSupport.idleUntil(() -> center.getSharedPreferences("prefs_rss_order", Context.MODE_PRIVATE)
                .getString("order_rss_id", "").contains("1|p01"));
        final RssOrderedListA mine = Robolectric.buildActivity(RssOrderedListA.class).setup().get();
        final ListView ordered = (ListView) mine.findViewById(R.id.newslistview);
        TestSupport.idleUntil(() -> ordered.getAdapter().getCount() == 1);
        ordered.performItemClick(null, 0, 0);
        Intent open = shadowOf(mine).getNextStartedActivity();
        assertEquals(RssDetailA.class.getName(), open.getComponent().getClassName());
        final RssDetailA detail = Robolectric.buildActivity(RssDetailA.class, open).setup().get();
        final ListView articles = (ListView) detail.findViewById(R.id.newslistview);
        TestSupport.idleUntil(() -> articles.getAdapter().getCount() - 1 == 30);
        assertTrue(((TextView) detail.findViewById(R.id.btn_order)).getText().toString().equals("已订阅"));
    }
}
