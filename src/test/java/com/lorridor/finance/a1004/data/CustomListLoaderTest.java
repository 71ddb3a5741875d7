/*
 * Checks CustomListLoader's saved watch lists, which are kept per flag. A fresh loader returns
 * quotes in insertion order. Codes read back as "market|code" joined by commas, and the selection
 * as bare codes joined by "|". An unknown flag gives "". Reordering through saveItems and removal
 * followed by save both persist.
 */
package com.lorridor.finance.a1004.data;

import android.content.Context;

import com.lorridor.finance.a1004.model.Quote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CustomListLoaderTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A new loader is made for each add, so every save must keep the entries saved before it.
     */
    private void add(String flag, String market, String code, int position) {
        // As LogoA.addQuote: a fresh loader each time, add, save.
        CustomListLoader loader = new CustomListLoader(context, flag);
        Quote q = new Quote();
        q.setName(code);
        q.setCode(code);
        q.setMarket(market);
        q.setPosition(position);
        loader.add(q);
        loader.save();
    }

    @Test
    public void savedQuotesComeBackInOrderPerFlag() {
        add("hq", "WGJS", "XAU", 0);
        add("hq", "WH", "USD", 1);
        add("flag_yb", "YB", "AG", 0);

        CustomListLoader hq = new CustomListLoader(context, "hq");
        assertEquals(2, hq.size());
        // Both formats show insertion order, and the flag_yb quote stays out of this list.
        assertEquals("WGJS|XAU,WH|USD", hq.getCodes());
        assertEquals("XAU|USD", hq.getSelectedCodes());
        assertEquals("YB|AG", new CustomListLoader(context, "flag_yb").getCodes());
        assertEquals("", new CustomListLoader(context, "other").getCodes());
    }

    @Test
    public void editorOrderAndRemovalAreKept() {
        add("hq", "WGJS", "XAU", 0);
        add("hq", "WGJS", "XAG", 1);
        add("hq", "NYMEX", "CONC", 2);

        CustomListLoader loader = new CustomListLoader(context, "hq");
        ArrayList<Quote> items = loader.loadItems();
        // Swapping the first and last turns XAU, XAG, CONC into CONC, XAG, XAU.
        Collections.swap(items, 0, 2);
        loader.saveItems(items);
        assertEquals("NYMEX|CONC,WGJS|XAG,WGJS|XAU", new CustomListLoader(context, "hq").getCodes());

        loader = new CustomListLoader(context, "hq");
        // exists and remove take the bare code, without the market.
        assertTrue(loader.exists("XAG"));
        loader.remove("XAG");
        loader.save();
        loader = new CustomListLoader(context, "hq");
        assertFalse(loader.exists("XAG"));
        // After XAG is removed, the selection keeps the saved order, CONC then XAU.
        assertEquals("CONC|XAU", loader.getSelection());
    }
}
