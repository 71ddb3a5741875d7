package com.lorridor.finance.market.data;

import com.lorridor.finance.market.alert.JsonParser;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PriceDataTest {

    private static final String QUOTES = "[{\"code\":\"XAU\",\"name\":\"Gold\",\"excode\":\"WGJS\",\"last\":\"1210.50\","
            + "\"open\":\"1200.00\",\"high\":\"1212.00\",\"low\":\"1195.00\",\"lastclose\":\"1200.00\",\"updown\":\"10.50\","
            + "\"updownrate\":\"0.88\",\"quotetime\":1734500000,\"spare3\":\"100\",\"spare4\":\"2\",\"p_draw\":240,"
            + "\"buy\":\"1210.60\",\"sell\":\"1210.40\"}]";

    @Test
    public void coloursFollowThePricesUntilALiveQuoteSetsThem() {
        PriceData gold = (PriceData) new JsonParser().parse(QUOTES).get(0);
        assertEquals(0, gold.getLastColorIndex());
        assertEquals(0, gold.getUpdownColorIndex());
        assertEquals(2, gold.getOpenColorIndex());
        assertEquals(1, gold.getLowColorIndex());

        // The setters PriceListFragment.applyQuote calls reach the getters PriceListAdapter reads.
        gold.setLastState(1);
        gold.setUpdownTextState(1);
        gold.setUpdownBgState(1);
        gold.setOpenTextState(0);
        gold.setLowBgState(2);
        assertEquals(1, gold.getLastColorIndex());
        assertEquals(1, gold.getHighlightIndex());
        assertEquals(1, gold.getUpdownColorIndex());
        assertEquals(0, gold.getOpenColorIndex());
        assertEquals(2, gold.getLowColorIndex());
    }

    @Test
    public void aFailedFetchGivesAnEmptyList() {
        assertTrue(new JsonParser().parseList("http://127.0.0.1:1/hq/list.php").isEmpty());
    }
}
