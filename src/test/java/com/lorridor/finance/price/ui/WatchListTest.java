package com.lorridor.finance.price.ui;

import android.widget.ListView;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.TestSupport;
import com.lorridor.finance.a1004.data.CustomListLoader;
import com.lorridor.finance.a1004.model.Quote;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** The watch-list tab (custom.php) in the list's order, and its empty message. */
@RunWith(RobolectricTestRunner.class)
public class WatchListTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
    }

    static void add(CustomListLoader loader, String market, String code, String name) {
        Quote q = new Quote();
        q.setMarket(market);
        q.setCode(code);
        q.setName(name);
        q.setPosition(loader.size());
        loader.add(q);
    }

    @Test
    public void watchListShowsItsQuotesInOrder() throws Exception {
        CustomListLoader loader = new CustomListLoader(RuntimeEnvironment.getApplication(), "hq");
        add(loader, "WH", "EURUSD", "欧元美元");
        add(loader, "WGJS", "XAU", "现货黄金");
        loader.save();
        Tab_PriceList_CustomA.marketFlag = "hq";
        final Tab_PriceList_CustomA a = Robolectric.buildActivity(Tab_PriceList_CustomA.class).setup().get();
        TestSupport.idleUntil(() -> {
            ListView list = (ListView) a.findViewById(R.id.list_view);
            // two quotes and the edit footer
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 3;
        });
        ListView list = (ListView) a.findViewById(R.id.list_view);
        assertEquals("欧元美元", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.price_name)).getText().toString());
        assertEquals("现货黄金", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.price_name)).getText().toString());
    }

    @Test
    public void emptyWatchListSaysSo() throws Exception {
        Tab_PriceList_CustomA.marketFlag = "hq";
        Robolectric.buildActivity(Tab_PriceList_CustomA.class).setup().get();
        TestSupport.idleUntil(() -> "您的自选行情为空".equals(ShadowToast.getTextOfLatestToast()));
    }
}
