/*
 * Drives the market tab through the FromStart rule, which opens MainA and closes every screen it
 * opened after each test, and checks the price lists it shows. Most tests open tab 1, wait in
 * FromStart.list for at least four rows with no row update running, then read rows through the
 * adapter: item gives the PriceData behind a row and cell builds a fresh row view to read one
 * TextView. The tests cover a row tap's intent extras, the drawer moving the pager, the third
 * column cycling through the spinner, the live feed updating and then stopping, and
 * PriceListFragment.applyQuote on a hand-built row.
 */
package com.lorridor.finance.price.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.TestSupport;
import com.lorridor.finance.a1006.fragment.PriceListFragment;
import com.lorridor.finance.market.data.PriceData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The market tab (MainA tab 2): its price lists (list.php), the live feed, opening a quote. */
@RunWith(RobolectricTestRunner.class)
public class MarketListTest {

    /**
     * As a rule its before() calls TestSupport.server() ahead of each test and its after() ends
     * the screens, so each test starts a new MainA.
     */
    @Rule
    public final FromStart app = new FromStart();

    /**
     * Returns the model object the adapter holds, the same object the live feed changes, so
     * assertions compare against current data.
     */
    private static PriceData item(ListView list, int i) {
        return (PriceData) list.getAdapter().getItem(i);
    }

    /**
     * Builds a new row view with no view to reuse, so the text reflects the row's data at the
     * moment of the call rather than a recycled view on screen.
     */
    private static TextView cell(ListView list, int i, int id) {
        return (TextView) list.getAdapter().getView(i, null, list).findViewById(id);
    }

    @Test
    public void goldPageListsItsQuotesAndARowOpensTheQuote() throws Exception {
        Activity market = app.tab(1);
        ListView list = FromStart.list(market, 4);
        assertEquals("现货黄金", cell(list, 0, R.id.price_name).getText().toString());
        // Two decimals match the "decimal" extra "2" that the tap passes on for this row.
        assertTrue(cell(list, 0, R.id.price_last).getText().toString().matches("\\d+\\.\\d{2}"));
        list.performItemClick(null, 0, 0);
        // The tap only records the started intent; the activity is not built here, so the extras
        // are read straight from it.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PriceFA.class.getName(), started.getComponent().getClassName());
        assertEquals("XAU", started.getStringExtra("code"));
        assertEquals("WGJS", started.getStringExtra("ex"));
        assertEquals("2", started.getStringExtra("decimal"));
        // The row's last price travels with the intent, so the quote screen can show it before its
        // own feed answers.
        assertEquals(item(list, 0).getPriceLast(), started.getStringExtra("last"));
    }

    @Test
    public void theDrawerJumpsToAMarketAndTheTitleFollows() throws Exception {
        final Activity market = app.tab(1);
        FromStart.list(market, 4);
        assertEquals("黄金", ((TextView) market.findViewById(R.id.title)).getText().toString());
        // The second drawer entry sends the pager to page 1; the title changes only once that
        // scroll has ended.
        market.findViewById(R.id.marketlist_draw_02).performClick();
        // the pager scrolls to the page frame by frame, as drawn
        final View screen = market.getWindow().getDecorView();
        // Drawing needs a canvas backed by a bitmap the size of the window; each pass moves the
        // clock one 16 ms frame and redraws until the title changes.
        final Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        TestSupport.idleUntil(() -> {
            TestSupport.advance(16);
            screen.draw(canvas);
            return "外汇".equals(((TextView) market.findViewById(R.id.title)).getText().toString());
        });
        assertEquals(1, ((ViewPager) market.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void aTapOnTheColumnCyclesItFromChangeToChangePercent() throws Exception {
        Activity market = app.tab(1);
        final ListView list = FromStart.list(market, 4);
        assertEquals(item(list, 0).getPriceUpdown(), cell(list, 0, R.id.price_other).getText().toString());
        cell(list, 0, R.id.price_other).performClick();
        // The tap moves the column spinner to position 1, but the cells change only after the list
        // is refreshed, so the new text is awaited rather than asserted at once.
        assertEquals(1, ((Spinner) market.findViewById(R.id.sp_price_param)).getSelectedItemPosition());
        TestSupport.idleUntil(() -> cell(list, 0, R.id.price_other).getText().toString()
                .equals(item(list, 0).getPriceUpdownRate() + "%"));
    }

    @Test
    public void liveQuotesUpdateAndHighlightTheirRows() throws Exception {
        Activity market = app.tab(1);
        final ListView list = FromStart.list(market, 4);
        // fragmentOf also searches child fragment managers, since the page may sit inside another
        // fragment.
        PriceListFragment page = FromStart.fragmentOf(market, list);
        // as if the list were older than the feed, then the feed (re)started as the page does on
        // resume (963, 962): the server sends a new subscriber each code's quote at once
        Handler feed = ReflectionHelpers.getField(page, "handler");
        // Stopping first, letting 10 ms pass and waiting for row threads keeps an update from the
        // first feed from landing after the rows are reset below.
        feed.sendEmptyMessage(963);
        TestSupport.advance(10);
        FromStart.awaitRowUpdates();
        // With quote time "0" and active cleared on every row, the wait below can succeed only
        // once the restarted feed has delivered a quote for row 0.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            item(list, i).setPriceQuoteTime("0");
            item(list, i).setActive(false);
        }
        feed.sendEmptyMessage(962);
        TestSupport.idleUntil(() -> item(list, 0).isActive() && !"0".equals(item(list, 0).getPriceQuoteTime()));
        FromStart.awaitRowUpdates();
        PriceData gold = item(list, 0);
        // Change is last minus last close, e.g. 1251.50 − 1250.00 = 1.50; the 0.005 tolerance
        // covers rounding the shown value to two decimals.
        double change = Double.parseDouble(gold.getPriceLast()) - Double.parseDouble(gold.getPriceLastClose());
        assertEquals(change, Double.parseDouble(gold.getPriceUpdown()), 0.005);
        assertNotNull(cell(list, 0, R.id.price_last).getBackground());

        // leaving the tab stops the feed
        assertNotNull(ReflectionHelpers.getField(page, "dataSource"));
        // Moving MainA to the home tab takes the market tab out of view, and the page must then
        // have cleared its data source.
        app.main.get().getTabHost().setCurrentTab(0);
        TestSupport.advance(10);
        assertNull(ReflectionHelpers.getField(page, "dataSource"));
    }

    @Test
    public void aQuoteSetsChangeAndTheUpDownFlatStates() {
        PriceData gold = new PriceData();
        gold.setPriceCode("XAU");
        gold.setPriceQuoteTime("0");
        gold.setPriceSpare4("2");
        // Open equal to the last close keeps the open colour index at 2 (flat) for every quote.
        gold.setPriceLastClose("1250.00");
        gold.setPriceOpen("1250.00");
        gold.setPriceHigh("1260.00");
        gold.setPriceLow("1240.00");
        // No screen is built: applyQuote runs on a bare fragment whose items are set by reflection
        // to this one row, so quotes are matched to it by code.
        PriceListFragment page = new PriceListFragment();
        ReflectionHelpers.setField(page, "items", new ArrayList<>(Collections.singletonList(gold)));
        // Traced: 1251.5 − 1250.00 = 1.50 (up, index 0), 1248 − 1250.00 = −2.00 (down, 1), 1250 −
        // 1250.00 = 0.00 (flat, 2).
        String[] lasts = {"1251.5", "1248", "1250"};
        String[] changes = {"1.50", "-2.00", "0.00"};
        for (int i = 0; i < 3; i++) {
            PriceData q = new PriceData();
            q.setPriceCode("XAU");
            // Times 1, 2, 3 each exceed the one before, starting above the row's "0", so all three
            // quotes are applied.
            q.setPriceQuoteTime(String.valueOf(i + 1));
            q.setPriceLast(lasts[i]);
            q.setPriceHigh("1260");
            q.setPriceLow("1240");
            page.applyQuote(q);
            assertEquals(changes[i], gold.getPriceUpdown());
            // 0 up, 1 down, 2 flat against the last close; the highlight follows the last price
            assertEquals(i, gold.getUpdownColorIndex());
            assertEquals(i, gold.getLastColorIndex());
            assertEquals(i, gold.getHighlightIndex());
            assertEquals(2, gold.getOpenColorIndex());
        }
        // a repeated quote time changes nothing
        PriceData again = new PriceData();
        again.setPriceCode("XAU");
        // Time 3 equals the last applied quote's time, so the quote is dropped and the last price
        // stays the third quote's, stored as "1250.00", not "1300".
        again.setPriceQuoteTime("3");
        again.setPriceLast("1300");
        page.applyQuote(again);
        assertEquals("1250.00", gold.getPriceLast());
        // a quote without a price is passed over and the row keeps its quote
        PriceData blank = new PriceData();
        blank.setPriceCode("XAU");
        // Time 4 is newer, so the empty price alone causes the skip, and the quote time staying
        // "3" shows no field of it is copied.
        blank.setPriceQuoteTime("4");
        blank.setPriceLast("");
        blank.setPriceHigh("1260");
        blank.setPriceLow("1240");
        page.applyQuote(blank);
        assertEquals("1250.00", gold.getPriceLast());
        assertEquals("3", gold.getPriceQuoteTime());
    }
}
