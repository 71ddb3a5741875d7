/*
 * Seeds the "hq" watch list through CustomListLoader, then checks the MainA tab at index 4 against
 * it. The seeded order is EURUSD, then XAU. The editor test pins XAU with a tap on its pin icon
 * and submits. It then resumes MainA so the tab reloads the saved list with XAU first. The
 * empty-list test seeds nothing and waits for the toast the tab shows instead of rows.
 */
package com.lorridor.finance.price.ui;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.TestSupport;
import com.lorridor.finance.a1004.data.CustomListLoader;
import com.lorridor.finance.a1004.model.Quote;
import com.lorridor.finance.customedit.ui.EditCustomDragA;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** The watch-list tab (MainA tab 5, custom.php) in the list's order, its empty message and its editor. */
@RunWith(RobolectricTestRunner.class)
public class WatchListTest {

    @Rule
    public final FromStart app = new FromStart();

    /**
     * Each quote's position is the loader's size before it is added, so positions follow the call
     * order: the first quote gets 0 and the second gets 1.
     */
    static void add(CustomListLoader loader, String market, String code, String name) {
        Quote q = new Quote();
        q.setMarket(market);
        q.setCode(code);
        q.setName(name);
        q.setPosition(loader.size());
        loader.add(q);
    }

    /**
     * Builds a fresh row view from the adapter for index i and reads its price_name text, so the
     * check does not depend on which rows the ListView has laid out.
     */
    private static String name(ListView list, int i) {
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.price_name)).getText().toString();
    }

    private static void seed() {
        CustomListLoader loader = new CustomListLoader(RuntimeEnvironment.getApplication(), "hq");
        add(loader, "WH", "EURUSD", "欧元美元");
        add(loader, "WGJS", "XAU", "现货黄金");
        // The list is saved before any tab is opened, so the tab finds both quotes when it loads.
        loader.save();
    }

    @Test
    public void watchListShowsItsQuotesInOrder() throws Exception {
        seed();
        // two quotes and the edit footer
        ListView list = FromStart.list(app.tab(4), 3);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("欧元美元", name(list, 0));
        assertEquals("现货黄金", name(list, 1));
    }

    @Test
    public void emptyWatchListSaysSo() throws Exception {
        app.tab(4);
        TestSupport.idleUntil(() -> "您的自选行情为空".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theFooterOpensTheEditorAndAPinnedQuoteLeadsOnReturn() throws Exception {
        seed();
        final Activity watch = app.tab(4);
        // Position 2 is the footer after the two quotes; clicking it opens EditCustomDragA.
        FromStart.list(watch, 3).performItemClick(null, 2, 0);
        EditCustomDragA edit = app.follow(EditCustomDragA.class);
        TestSupport.advance(10);
        ListView rows = edit.findViewById(R.id.draglistview);
        // Child 1 is the XAU row, the second in the saved order.
        View row = rows.getChildAt(1);
        View pin = row.findViewById(R.id.img_edit_top);
        // The touch point is the midpoint of the pin's left and right edges, at the vertical
        // middle of the row.
        int x = (pin.getLeft() + pin.getRight()) / 2, y = row.getTop() + row.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        // A down and then an up 50 ms later at the same point make a tap on the pin rather than a
        // drag.
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("现货黄金已置顶", ShadowToast.getTextOfLatestToast());
        edit.findViewById(R.id.edit_submit).performClick();

        // back on the watch list: it reloads the saved order
        app.main.pause().resume();
        // The reload is not immediate, so the check polls until the list again holds three entries
        // with XAU's name first.
        TestSupport.idleUntil(() -> {
            ListView list = (ListView) watch.findViewById(R.id.list_view);
            return list.getAdapter().getCount() == 3 && "现货黄金".equals(name(list, 0));
        });
    }
}
