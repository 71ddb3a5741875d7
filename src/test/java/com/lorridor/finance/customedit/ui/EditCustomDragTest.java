/*
 * Seeds a three-quote watch list, opens the drag editor from the watch-list tab, deletes one quote
 * and submits. The delete goes through a simulated touch and a confirm dialog. Submit must finish
 * the screen, save the two remaining quotes through CustomListLoader, and copy the selected codes
 * into the setselectedudp preferences. The FromStart driver is closed after the test.
 */
package com.lorridor.finance.customedit.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.TestSupport;
import com.lorridor.finance.a1004.data.CustomListLoader;
import com.lorridor.finance.a1004.model.Quote;
import com.lorridor.finance.price.ui.FromStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Editing the watch list: delete with a confirm, then submit saves it and publishes the codes. */
@RunWith(RobolectricTestRunner.class)
public class EditCustomDragTest {

    private final FromStart start = new FromStart();

    @After
    public void close() {
        start.close();
    }

    @Test
    public void deleteConfirmedThenSubmitSavesTheList() throws Exception {
        TestSupport.server();
        Context app = RuntimeEnvironment.getApplication();
        // The list is saved under "hq" before the app opens it, so the watch-list tab shows these
        // three quotes.
        CustomListLoader seed = new CustomListLoader(app, "hq");
        String[][] quotes = {{"WGJS", "现货黄金", "XAU"}, {"WGJS", "现货白银", "XAG"}, {"WH", "美元指数", "USD"}};
        for (String[] q : quotes) {
            Quote quote = new Quote();
            quote.setMarket(q[0]);
            quote.setName(q[1]);
            quote.setCode(q[2]);
            seed.add(quote);
        }
        seed.save();

        // the watch-list tab's row after the last quote opens the editor
        FromStart.list(start.tab(4), 4).performItemClick(null, 3, 0);
        EditCustomDragA edit = start.follow(EditCustomDragA.class);
        // Advancing lets the editor's list lay out, so getChildAt returns rows.
        TestSupport.advance(10);
        ListView list = edit.findViewById(R.id.draglistview);
        assertEquals(3, list.getCount());
        assertEquals("现货黄金", ((TextView) list.getChildAt(0).findViewById(R.id.txt_edit_stock_name)).getText().toString());

        // a touch on the first row's delete mark asks first
        int y = list.getChildAt(0).getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        // A DOWN event at x=5, halfway down the first row; a row 100 pixels high gives y=50.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        // alert finds the dialog by its message; the row goes only after the positive button is
        // clicked.
        AlertDialog dialog = TestSupport.alert("删除 现货黄金 ?");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.advance(10);
        assertEquals(2, list.getCount());

        // A new loader on "hq" reads what submit saved: two quotes, XAG first. The same selected
        // codes must appear under selected_udp_hq.
        edit.findViewById(R.id.edit_submit).performClick();
        assertTrue(edit.isFinishing());
        CustomListLoader saved = new CustomListLoader(app, "hq");
        assertEquals(2, saved.size());
        assertEquals("XAG", saved.getAll().get(0).getCode());
        assertEquals(saved.getSelectedCodes(), app.getSharedPreferences("setselectedudp", Context.MODE_MULTI_PROCESS)
                .getString("selected_udp_hq", null));
    }
}
