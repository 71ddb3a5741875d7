package com.lorridor.finance.price.ui;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.TestSupport;
import com.lorridor.finance.a1006.chart.KlineContainerView;
import com.lorridor.finance.market.data.KData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The quote detail screen (PriceFA) against the stand-in quote server. */
@RunWith(RobolectricTestRunner.class)
public class QuoteDetailTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
    }

    private final List<ActivityController<PriceFA>> opened = new ArrayList<>();

    /** Opens the quote screen; each is closed after the test, so its live feed stops. */
    private ActivityController<PriceFA> open() {
        ActivityController<PriceFA> c = Robolectric.buildActivity(PriceFA.class, quote("1255")).setup();
        opened.add(c);
        return c;
    }

    @After
    public void tearDown() {
        for (ActivityController<PriceFA> c : opened) {
            c.pause().stop().destroy();
        }
    }

    static Intent quote(String last) {
        Intent i = new Intent();
        i.putExtra("flag", "hq");
        i.putExtra("code", "XAU");
        i.putExtra("ex", "WGJS");
        i.putExtra("name", "现货黄金");
        i.putExtra("ex_name", "黄金");
        i.putExtra("selected", "WGJS");
        i.putExtra("decimal", "2");
        i.putExtra("last", last);
        i.putExtra("open", "1250");
        i.putExtra("high", "1260");
        i.putExtra("low", "1240");
        i.putExtra("lastclose", "1250");
        i.putExtra("updown", "5");
        i.putExtra("updownrate", "0.4");
        i.putExtra("time", String.valueOf(System.currentTimeMillis() / 1000));
        i.putExtra("p_start", "06:00");
        i.putExtra("p_middle", "18:00");
        i.putExtra("p_end", "06:00");
        i.putExtra("p_draw", "288");
        return i;
    }

    @Test
    public void bannerShowsTheQuoteWithItsDecimals() throws Exception {
        final PriceFA fa = open().get();
        // the launch quote, then the live feed's: always two decimals ("decimal" 2)
        TestSupport.idleUntil(() -> ((TextView) fa.findViewById(R.id.nowvalue)).getText().toString().matches("\\d+\\.\\d{2}"));
        assertTrue(((TextView) fa.findViewById(R.id.updownvalue)).getText().toString().matches("[+-]?\\d+\\.\\d{2}"));
        assertTrue(((TextView) fa.findViewById(R.id.openvalue)).getText().toString().matches("\\d+\\.\\d{2}"));
        assertTrue(((TextView) fa.findViewById(R.id.updownpercent)).getText().toString().matches("[+-]?\\d+\\.\\d{2}%"));
    }

    @Test
    public void dayKlineLongPressShowsTheChosenBar() throws Exception {
        final PriceFA fa = open().get();
        fa.findViewById(R.id.btn_kline_day).performClick();
        TestSupport.idleUntil(() -> fa.findViewById(R.id.klinelayout) != null
                && ((ViewGroup) fa.findViewById(R.id.klinelayout)).getChildCount() > 0);
        final View chart = ((ViewGroup) fa.findViewById(R.id.klinelayout)).getChildAt(0);
        // the bars arrive from kline.php on a worker thread; a long press then reports the last one
        TestSupport.idleUntil(() -> {
            long t = SystemClock.uptimeMillis();
            chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
            TestSupport.advance(1000);
            chart.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
            return ((TextView) fa.findViewById(R.id.tv_open)).getText().length() > 0;
        });
        assertEquals(View.VISIBLE, fa.findViewById(R.id.ll_price_value).getVisibility());
        assertTrue(((TextView) fa.findViewById(R.id.tv_time)).getText().toString().matches("\\d{4}-\\d{2}-\\d{2}"));
    }

    @Test
    public void tickListFillsFromTheLiveFeed() throws Exception {
        final PriceFA fa = open().get();
        fa.findViewById(R.id.btn_fenbi).performClick();
        assertEquals(View.VISIBLE, fa.findViewById(R.id.fragment_fenbi).getVisibility());
        TestSupport.idleUntil(() -> {
            ListView ticks = (ListView) fa.findViewById(R.id.fenbiListView);
            return ticks != null && ticks.getAdapter() != null && ticks.getAdapter().getCount() >= 2;
        });
    }

    @Test
    public void periodChosenInLandscapeComesBackToPortrait() throws Exception {
        ActivityController<PriceFA> portrait = open();
        Intent land = quote("1255");
        land.putExtra("k_flag", false);
        org.robolectric.android.controller.ActivityController<PriceFALand> landscape =
                Robolectric.buildActivity(PriceFALand.class, land).setup();
        landscape.get().findViewById(R.id.btn_kline_week).performClick();
        landscape.pause().stop().destroy();
        portrait.pause().resume();
        assertEquals("week", portrait.get().timeFlag);
        assertTrue(portrait.get().isKlineMode);
    }

    @Test
    public void macdOfAFlatSeriesIsZero() {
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
