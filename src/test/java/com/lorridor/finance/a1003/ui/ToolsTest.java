/*
 * Exercises tool screens reached from the home screen through the FromStart rule. The currency
 * converter's dialog converts an amount both ways, swaps direction and hands the amounts back to
 * its row. The calculator opens in WebView_baseA with a URL on the configured server. The gold
 * dealer list opens one brand's prices. tools() taps the home tools button and follows to
 * A1003ListA. The waits use idleUntil because the lists fill from server replies.
 */
package com.lorridor.finance.a1003.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.TestSupport;
import com.lorridor.finance.home.ui.CurrencyConverterA;
import com.lorridor.finance.price.ui.FromStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tools list, the currency converter and the gold dealers, from the home screen's buttons. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    /**
     * A JUnit rule, so its set-up and tear-down wrap each test; the tests use its home() screen
     * and follow() to reach the activity a click started.
     */
    @Rule
    public final FromStart app = new FromStart();

    private A1003ListA tools() throws Exception {
        app.home().findViewById(R.id.btn_tools).performClick();
        return app.follow(A1003ListA.class);
    }

    @Test
    public void converterConvertsBothWaysAndSwaps() throws Exception {
        tools().findViewById(R.id.layout_a1003_hlhs).performClick();
        final CurrencyConverterA a = app.follow(CurrencyConverterA.class);
        final ListView list = (ListView) a.findViewById(R.id.listview);
        // The list is filled once the server's seven currency rows have arrived.
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 7);
        // the row's rate: what 100 RMB buy of the currency (100 * money / rmb)
        TextView rateView = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.updatetime);
        // For example, a rate of 15 means 100 RMB buy 15 units, so 200 units convert to 200 * 100
        // / 15 ≈ 1333.33.
        double rate = Double.parseDouble(rateView.getText().toString());
        list.performItemClick(null, 0, 0);
        // The dialog is found by a view it holds, as the newest showing dialog with the changeall
        // button.
        Dialog d = TestSupport.dialogWith(R.id.changeall);
        ((EditText) d.findViewById(R.id.exchange1_num)).setText("200");
        // Commas are stripped because the shown amount may carry thousands separators, such as
        // "1,333.33".
        double toRmb = Double.parseDouble(((TextView) d.findViewById(R.id.exchange2_num)).getText().toString().replace(",", ""));
        assertEquals(200 * 100 / rate, toRmb, 0.01);
        // After the swap the first side is RMB. With a rate of 15, 1000 RMB give 1000 * 15 / 100 =
        // 150 units.
        d.findViewById(R.id.change).performClick();
        assertEquals("人民币", ((TextView) d.findViewById(R.id.exchange1)).getText().toString());
        ((EditText) d.findViewById(R.id.exchange1_num)).setText("1000");
        String other = ((TextView) d.findViewById(R.id.exchange2_num)).getText().toString();
        assertEquals(1000 * rate / 100, Double.parseDouble(other.replace(",", "")), 0.01);
        // confirm hands the amounts back to the row
        d.findViewById(R.id.changeall).performClick();
        // Lets posted updates run before the row is rebuilt and read.
        TestSupport.advance(10);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("1000", ((TextView) row.findViewById(R.id.degree)).getText().toString());
        // The row is expected to show the converted text exactly as the dialog showed it,
        // separators included.
        assertEquals(other, ((TextView) row.findViewById(R.id.unit)).getText().toString());
    }

    /** Typing just a decimal point into the converter's amount shows 0 as the other amount. */
    @Test
    public void converterShowsZeroForALoneDecimalPoint() throws Exception {
        tools().findViewById(R.id.layout_a1003_hlhs).performClick();
        final ListView list = (ListView) app.follow(CurrencyConverterA.class).findViewById(R.id.listview);
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 7);
        list.performItemClick(null, 0, 0);
        Dialog d = TestSupport.dialogWith(R.id.changeall);
        ((EditText) d.findViewById(R.id.exchange1_num)).setText(".");
        // A lone "." is expected to give "0" rather than a parse failure.
        assertEquals("0", ((TextView) d.findViewById(R.id.exchange2_num)).getText().toString());
    }

    @Test
    public void calculatorOpensInTheInAppBrowser() throws Exception {
        A1003ListA tools = tools();
        // the tools screen names itself as the home button does
        assertEquals("工具", ((TextView) tools.findViewById(R.id.title)).getText().toString());
        tools.findViewById(R.id.layout_a1003_cygj).performClick();
        Intent next = shadowOf(tools).getNextStartedActivity();
        assertEquals(com.lorridor.finance.main.ui.WebView_baseA.class.getName(), next.getComponent().getClassName());
        // Built from ServerConfig.getServer(), so the expected URL follows whichever server the
        // test set.
        assertEquals(com.lorridor.finance.market.data.ServerConfig.getServer() + "/MobileToolCalculator/index.html",
                next.getStringExtra("web_url"));
    }

    @Test
    public void goldDealersListBrandsAndABrandItsPrices() throws Exception {
        app.home().findViewById(R.id.btn_gold).performClick();
        final GoldShopListA shops = app.follow(GoldShopListA.class);
        final ListView list = (ListView) shops.findViewById(R.id.listview);
        TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
        // Position 1 is the second brand; its intent is expected to carry selectedid "2".
        list.performItemClick(null, 1, 1);
        final GoldPriceA prices = app.follow(GoldPriceA.class);
        assertEquals("2", prices.getIntent().getStringExtra("selectedid"));
        assertEquals("老凤祥", ((TextView) prices.findViewById(R.id.title)).getText().toString());
        final ListView rows = (ListView) prices.findViewById(R.id.listview);
        // The null check is there because the adapter is set only after the data arrives.
        TestSupport.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
        TextView price = (TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.price);
        // The price is expected to be digits only, with no decimal point, sign or unit.
        assertTrue(price.getText().toString().matches("\\d+"));
    }
}
