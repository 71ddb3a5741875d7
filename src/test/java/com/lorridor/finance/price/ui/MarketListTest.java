package com.lorridor.finance.price.ui;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The market tab's price lists (list.php) and opening a quote from a row. */
@RunWith(RobolectricTestRunner.class)
public class MarketListTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
    }

    @Test
    public void goldPageListsItsQuotesAndARowOpensTheQuote() throws Exception {
        Tab_PriceListA.marketFlag = "hq";
        final Tab_PriceListA a = Robolectric.buildActivity(Tab_PriceListA.class).setup().get();
        TestSupport.idleUntil(() -> {
            ListView list = (ListView) a.findViewById(R.id.list_view);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() >= 4;
        });
        ListView list = (ListView) a.findViewById(R.id.list_view);
        TestSupport.idleUntil(() -> list.getChildCount() > 0 || list.getAdapter().getView(0, null, list) != null);
        TextView name = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.price_name);
        assertEquals("现货黄金", name.getText().toString());
        list.performItemClick(null, 0, 0);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(PriceFA.class.getName(), started.getComponent().getClassName());
        assertEquals("XAU", started.getStringExtra("code"));
        assertEquals("WGJS", started.getStringExtra("ex"));
        assertEquals("2", started.getStringExtra("decimal"));
        assertTrue(started.getStringExtra("last").matches("\\d+\\.\\d{2}"));
    }
}
