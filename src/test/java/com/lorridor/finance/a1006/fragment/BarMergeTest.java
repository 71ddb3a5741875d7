/*
 * Checks how Line_k_Fragment.mergeRealtimePrice folds a live quote into the fragment's static bar
 * list. A quote within the last bar's period updates that bar's high and close. Past the period, a
 * new bar opens at the quote's price and the oldest bar is dropped, keeping two bars. Each test
 * sets the bars, the period and chartView through static fields, and tearDown resets them.
 */
package com.lorridor.finance.a1006.fragment;

import com.lorridor.finance.a1006.chart.KlineContainerView;
import com.lorridor.finance.market.data.KData;
import com.lorridor.finance.market.data.PriceData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** How a live quote merges into the K-line's bars (Line_k_Fragment.mergeRealtimePrice). */
@RunWith(RobolectricTestRunner.class)
public class BarMergeTest {

    /**
     * Static fields outlast a test, so each one is put back so the next test does not see this
     * test's bars.
     */
    @After
    public void tearDown() {
        // the fragment's static state, as a fresh start has it
        ReflectionHelpers.setStaticField(Line_k_Fragment.class, "bars", null);
        ReflectionHelpers.setStaticField(Line_k_Fragment.class, "period", "day");
        Line_k_Fragment.chartView = null;
    }

    private static List<KData> bars(String period) {
        // Two bars at times 700 and 1000, each with open 10, high 11, low 9 and close 10.
        List<KData> bars = new ArrayList<>();
        for (long t : new long[]{700, 1000}) {
            KData k = new KData();
            k.setTimeLong(String.valueOf(t));
            k.setOpen("10");
            k.setHigh("11");
            k.setLow("9");
            k.setClose("10");
            bars.add(k);
        }
        ReflectionHelpers.setStaticField(Line_k_Fragment.class, "bars", bars);
        ReflectionHelpers.setStaticField(Line_k_Fragment.class, "period", period);
        Line_k_Fragment.chartView = new KlineContainerView(RuntimeEnvironment.getApplication(), null, "2");
        return bars;
    }

    private static PriceData quote(long time, String last) {
        PriceData q = new PriceData();
        q.setPriceQuoteTime(String.valueOf(time));
        q.setPriceLast(last);
        q.setPriceSpare3("5");
        return q;
    }

    @Test
    public void aQuoteWithinTheLastBarsPeriodUpdatesItAndOneAPeriodOnOpensTheNext() {
        List<KData> bars = bars("min5");
        // In min5, a quote at 1100 lies 100 s after the bar at 1000, within 300 s, so that bar's
        // high goes from 11 to 12 and its close becomes 12.
        Line_k_Fragment.mergeRealtimePrice(quote(1100, "12"));
        assertEquals(2, bars.size());
        assertEquals("1000", bars.get(1).getTimeLong());
        assertEquals("12", bars.get(1).getHigh());
        assertEquals("12", bars.get(1).getClose());

        // A quote at 1300 is exactly 300 s on, so a new bar opens at 1300 with open and low 8.5,
        // and the bar at 700 is dropped.
        Line_k_Fragment.mergeRealtimePrice(quote(1300, "8.5"));
        assertEquals(2, bars.size());
        assertEquals("1000", bars.get(0).getTimeLong());
        assertEquals("1300", bars.get(1).getTimeLong());
        assertEquals("8.5", bars.get(1).getOpen());
        assertEquals("8.5", bars.get(1).getLow());
    }

    @Test
    public void aDayBarIsUpdatedUntilAFullDayHasPassed() {
        List<KData> bars = bars("day");
        // A day bar still takes a quote exactly 86400 s later, unlike min5, where a gap of exactly
        // one period opened a new bar.
        Line_k_Fragment.mergeRealtimePrice(quote(1000 + 86400, "11.5"));
        assertEquals("1000", bars.get(1).getTimeLong());
        assertEquals("11.5", bars.get(1).getHigh());
        assertEquals("11.5", bars.get(1).getClose());
        // One second later a new bar opens. Its time is 1000 + 86400, the old bar's time plus a
        // day, not the quote's 1001 + 86400.
        Line_k_Fragment.mergeRealtimePrice(quote(1001 + 86400, "9.5"));
        assertEquals(String.valueOf(1000 + 86400), bars.get(1).getTimeLong());
        assertEquals("9.5", bars.get(1).getClose());
    }
}
