/*
 * Tests the quote detail screen PriceFA, which each test reaches through
 * FromStart.quoteFromMarket: the market tab opens, the XAU row is tapped and the started activity
 * is built. Because the screen loads its data asynchronously, tests wait with
 * TestSupport.idleUntil before asserting on the banner's formatting, the time-line axis, K-line
 * touch and popups, and the tick list. Others cover the landscape round trip, the favourites
 * limit, the activities two buttons start, and KlineContainerView.indicator on a flat series. The
 * rule ends PriceFA and any screen opened through follow after each test.
 */
package com.lorridor.finance.price.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.TestSupport;
import com.lorridor.finance.a1004.data.CustomListLoader;
import com.lorridor.finance.a1004.model.Quote;
import com.lorridor.finance.a1006.chart.KlineContainerView;
import com.lorridor.finance.a1006.fragment.Line_tick_Fragment;
import com.lorridor.finance.core.tools.DensityUtil;
import com.lorridor.finance.core.tools.FinanceUtils;
import com.lorridor.finance.home.ui.RssNewsA;
import com.lorridor.finance.main.ui.WebView_baseA;
import com.lorridor.finance.market.data.KData;
import com.lorridor.finance.market.data.PriceData;
import com.lorridor.finance.market.data.ServerConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The quote detail screen (PriceFA), opened by a tap on the market tab's gold row. */
@RunWith(RobolectricTestRunner.class)
public class QuoteDetailTest {

    @Rule
    public final FromStart app = new FromStart();

    /**
     * Fails with an exception if the view is missing or not a TextView, so callers wait for the
     * view before reading it.
     */
    private static String text(PriceFA fa, int id) {
        return ((TextView) fa.findViewById(id)).getText().toString();
    }

    @Test
    public void bannerShowsTheQuoteWithItsDecimals() throws Exception {
        final PriceFA fa = app.quoteFromMarket();
        // the list's quote, then the live feed's: always two decimals (XAU's "decimal" 2)
        TestSupport.idleUntil(() -> text(fa, R.id.nowvalue).matches("\\d+\\.\\d{2}"));
        // Change and percent may carry a sign, so their patterns allow an optional + or -.
        assertTrue(text(fa, R.id.updownvalue).matches("[+-]?\\d+\\.\\d{2}"));
        assertTrue(text(fa, R.id.openvalue).matches("\\d+\\.\\d{2}"));
        assertTrue(text(fa, R.id.highvalue).matches("\\d+\\.\\d{2}"));
        assertTrue(text(fa, R.id.updownpercent).matches("[+-]?\\d+\\.\\d{2}%"));
    }

    @Test
    public void titleBarStartsBelowTheTranslucentStatusBar() throws Exception {
        PriceFA fa = app.quoteFromMarket();
        final View bar = fa.findViewById(R.id.my_awesome_toolbar);
        // The toolbar has no height until layout has run, and its position means nothing before
        // that.
        TestSupport.idleUntil(() -> bar.getHeight() > 0);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        // A top at or below the status bar's height in window coordinates shows the layout leaves
        // room under the translucent bar.
        assertTrue(at[1] >= DensityUtil.getStatusBarHeight(fa));
    }

    @Test
    public void timeLineLabelsItsPriceAxisFromTheChartsRange() throws Exception {
        final PriceFA fa = app.quoteFromMarket();
        // tv_price1 exists only once the time-line fragment is inflated, hence the null check
        // inside the wait.
        TestSupport.idleUntil(() -> fa.findViewById(R.id.tv_price1) != null && text(fa, R.id.tv_price1).matches("\\d+\\.\\d{2}"));
        float top = Float.parseFloat(text(fa, R.id.tv_price1)), middle = Float.parseFloat(text(fa, R.id.tv_price3));
        float bottom = Float.parseFloat(text(fa, R.id.tv_price5));
        // Labels 1, 3 and 5 are top, middle and bottom; the 0.011 tolerance on equal steps leaves
        // room for each label's rounding to two decimals.
        assertTrue(top > middle && middle > bottom);
        assertEquals(middle - bottom, top - middle, 0.011);
        assertEquals("06:00", text(fa, R.id.tv_time1));
    }

    @Test
    public void dayKlineLongPressShowsTheChosenBar() throws Exception {
        final PriceFA fa = app.quoteFromMarket();
        fa.findViewById(R.id.btn_kline_day).performClick();
        TestSupport.idleUntil(() -> fa.findViewById(R.id.klinelayout) != null
                && ((ViewGroup) fa.findViewById(R.id.klinelayout)).getChildCount() > 0);
        // The chart is the first child the day K-line adds to klinelayout.
        final View chart = ((ViewGroup) fa.findViewById(R.id.klinelayout)).getChildAt(0);
        // the bars arrive from kline.php on a worker thread; a long press then reports the last one
        TestSupport.idleUntil(() -> {
            long t = SystemClock.uptimeMillis();
            // A down and an up at the same point with a simulated second between them make a long
            // press; it is repeated in the wait because until the bars arrive tv_open stays empty.
            chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
            TestSupport.advance(1000);
            chart.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
            return text(fa, R.id.tv_open).length() > 0;
        });
        assertEquals(View.VISIBLE, fa.findViewById(R.id.ll_price_value).getVisibility());
        // The chosen bar's date shows as four-digit year, month and day.
        assertTrue(text(fa, R.id.tv_time).matches("\\d{4}-\\d{2}-\\d{2}"));
    }

    @Test
    public void minutePeriodAndIndicatorAreChosenInTheirPopups() throws Exception {
        final PriceFA fa = app.quoteFromMarket();
        fa.findViewById(R.id.btn_kline_min).performClick();
        assertTrue(fa.klineMinPopup.isShowing());
        fa.klineMinPopup.getContentView().findViewById(R.id.kline_min15).performClick();
        assertFalse(fa.klineMinPopup.isShowing());
        // The kline_min15 entry sets period index 2, and the button takes its label from the same
        // index of chosetime2.
        assertEquals(2, fa.timeValueIndex);
        assertEquals(fa.chosetime2[2], text(fa, R.id.btn_kline_min));

        fa.findViewById(R.id.btn_kline_index).performClick();
        assertTrue(fa.macdPopup.isShowing());
        fa.macdPopup.getContentView().findViewById(R.id.kline_index_kdj).performClick();
        // The KDJ entry sets indicator index 3.
        assertEquals(3, fa.indexValue);
        // the K-line under it draws the chosen indicator
        TestSupport.idleUntil(() -> fa.findViewById(R.id.klinelayout) != null
                && ((ViewGroup) fa.findViewById(R.id.klinelayout)).getChildCount() > 0
                && "KDJ".equals(ReflectionHelpers.getField(((ViewGroup) fa.findViewById(R.id.klinelayout)).getChildAt(0), "index")));
    }

    @Test
    public void tickListFillsFromTheLiveFeed() throws Exception {
        final PriceFA fa = app.quoteFromMarket();
        fa.findViewById(R.id.btn_fenbi).performClick();
        assertEquals(View.VISIBLE, fa.findViewById(R.id.fragment_fenbi).getVisibility());
        // A row count of at least one means the live feed has delivered a tick to the list.
        TestSupport.idleUntil(() -> {
            ListView ticks = (ListView) fa.findViewById(R.id.fenbiListView);
            return ticks != null && ticks.getAdapter() != null && ticks.getAdapter().getCount() >= 1;
        });
    }

    /** A live tick that comes without a price is listed with a blank price. */
    @Test
    public void tickListShowsABlankPriceForATickWithoutOne() throws Exception {
        final PriceFA fa = app.quoteFromMarket();
        fa.findViewById(R.id.btn_fenbi).performClick();
        TestSupport.idleUntil(() -> fa.findViewById(R.id.fenbiListView) != null);
        final ListView ticks = (ListView) fa.findViewById(R.id.fenbiListView);
        PriceData tick = new PriceData();
        tick.setPriceCode(fa.getIntent().getStringExtra("code"));
        // The time is in seconds since the epoch; an hour ahead keeps its formatted time apart
        // from the ticks the feed sends now.
        tick.setPriceQuoteTime(String.valueOf(System.currentTimeMillis() / 1000 + 3600));
        tick.setPriceLast("");
        // Message 903 hands the tick straight to the tick fragment's static handler, bypassing the
        // feed.
        Line_tick_Fragment.handler.obtainMessage(903, tick).sendToTarget();
        final String time = new FinanceUtils().formatTime(tick.getPriceQuoteTime());
        TestSupport.idleUntil(() -> {
            // Rows are found by their formatted time because the tick's position in the list is
            // not fixed; the wait keeps going until such a row shows.
            for (int i = 0; i < ticks.getAdapter().getCount(); i++) {
                View row = ticks.getAdapter().getView(i, null, ticks);
                if (time.equals(((TextView) row.findViewById(R.id.fenbi_time)).getText().toString())) {
                    return "".equals(((TextView) row.findViewById(R.id.fenbi_price)).getText().toString());
                }
            }
            return false;
        });
    }

    @Test
    public void aDoubleTapOpensLandscapeAndItsPeriodComesBackToPortrait() throws Exception {
        PriceFA fa = app.quoteFromMarket();
        // Two clicks on the chart area make the double tap that starts PriceFALand.
        fa.findViewById(R.id.fragment_container).performClick();
        fa.findViewById(R.id.fragment_container).performClick();
        PriceFALand land = app.follow(PriceFALand.class);
        // The orientation is read from the manifest entry through the package manager, not from
        // the current configuration.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, land.getPackageManager().getActivityInfo(land.getComponentName(), 0).screenOrientation);
        land.findViewById(R.id.btn_kline_week).performClick();
        // Settling lets the week choice take effect before the landscape screen is ended.
        TestSupport.settle();
        app.controller(land).pause().stop().destroy();
        // Pausing and resuming PriceFA is when it must pick up the period chosen in landscape,
        // shown by timeFlag "week" and K-line mode.
        app.controller(fa).pause().resume();
        assertEquals("week", fa.timeFlag);
        assertTrue(fa.isKlineMode);
    }

    @Test
    public void favouriteAddsAndRemovesTheQuoteUpToTen() throws Exception {
        PriceFA fa = app.quoteFromMarket();
        fa.findViewById(R.id.addbtn).performClick();
        assertEquals("添加自选成功", ShadowToast.getTextOfLatestToast());
        // A new loader on list "hq" reads what was saved, so this checks the stored favourites
        // rather than the screen's state.
        assertTrue(new CustomListLoader(fa, "hq").exists("XAU"));
        fa.findViewById(R.id.addbtn).performClick();
        assertEquals("删除自选成功", ShadowToast.getTextOfLatestToast());
        assertFalse(new CustomListLoader(fa, "hq").exists("XAU"));

        // Ten saved codes C0 to C9 fill the list to its limit of ten, so the next add is refused
        // and XAU stays out.
        CustomListLoader full = new CustomListLoader(fa, "hq");
        for (int i = 0; i < 10; i++) {
            Quote q = new Quote();
            q.setMarket("WH");
            q.setCode("C" + i);
            q.setName("C" + i);
            full.add(q);
        }
        full.save();
        fa.findViewById(R.id.addbtn).performClick();
        assertEquals("最多10条自选", ShadowToast.getTextOfLatestToast());
        assertFalse(new CustomListLoader(fa, "hq").exists("XAU"));
    }

    @Test
    public void newsButtonOpensTheQuotesNews() throws Exception {
        PriceFA fa = app.quoteFromMarket();
        fa.findViewById(R.id.btn_to_news).performClick();
        Intent news = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RssNewsA.class.getName(), news.getComponent().getClassName());
        assertEquals("新闻", news.getStringExtra("name"));
    }

    @Test
    public void openAccountOpensInTheInAppBrowser() throws Exception {
        PriceFA fa = app.quoteFromMarket();
        fa.findViewById(R.id.txt_hand).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebView_baseA.class.getName(), page.getComponent().getClassName());
        // The URL is built from the configured server, so the test follows whatever ServerConfig
        // returns.
        assertEquals(ServerConfig.getServer() + "/f/open-account", page.getStringExtra("web_url"));
    }

    @Test
    public void macdRsiAndBollOfAFlatSeries() {
        // Forty equal bars at 10: with no movement MACD rows 0 and 2 are 0, RSI is 50, BOLL row 1
        // equals the price 10, and BOLL row 0 is NaN at bar 5, where too few bars precede it.
        List<KData> bars = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            KData k = new KData();
            k.setOpen("10");
            k.setHigh("10");
            k.setLow("10");
            k.setClose("10");
            bars.add(k);
        }
        float[][] macd = KlineContainerView.indicator("MACD", bars);
        assertEquals(0f, macd[0][39], 1e-6);
        assertEquals(0f, macd[2][39], 1e-6);
        float[][] rsi = KlineContainerView.indicator("RSI", bars);
        assertEquals(50f, rsi[0][39], 1e-6);
        float[][] boll = KlineContainerView.indicator("BOLL", bars);
        assertEquals(10f, boll[1][39], 1e-6);
        assertTrue(Float.isNaN(boll[0][5]));
    }
}
