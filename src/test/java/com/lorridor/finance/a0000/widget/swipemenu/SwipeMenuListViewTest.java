/*
 * Checks SwipeMenuListView's swipe menu on a three-row list laid out at 480 by 800. A leftward
 * drag on the second row opens its menu by the menu's width. A tap on the menu item reports the
 * row and item index to the listener. The listener's false return then closes the menu. Touches
 * are dispatched straight to the list as synthetic MotionEvents.
 */
package com.lorridor.finance.a0000.widget.swipemenu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SwipeMenuListViewTest {

    /**
     * Both start at -1 so that a click that is never reported fails the asserts; real positions
     * and indexes start at 0.
     */
    private int clickedPosition = -1, clickedIndex = -1;

    @Test
    public void swipingARowLeftRevealsItsMenuAndATapReportsTheItem() {
        Context context = RuntimeEnvironment.getApplication();
        SwipeMenuListView list = new SwipeMenuListView(context);
        list.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem delete = new SwipeMenuItem(menu.getContext());
                delete.setBackground(new ColorDrawable(0xFFF93F25));
                // The open offset asserted later is expected to equal this 120 px width.
                delete.setWidth(120);
                delete.setTitle("Delete");
                menu.addMenuItem(delete);
            }
        });
        list.setOnMenuItemClickListener(new SwipeMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                clickedPosition = position;
                clickedIndex = index;
                // Returning false leaves the list to close the menu, which the final assertion
                // checks.
                return false;
            }
        });
        list.setAdapter(new ArrayAdapter<String>(context, 0, new String[]{"XAU", "XAG", "CONC"}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView text = new TextView(getContext());
                // A minimum height of 100 gives every row a real height, so all three fit within
                // 800 px and the second row has a known top.
                text.setMinHeight(100);
                text.setText(getItem(position));
                return text;
            }
        });
        // No window is attached, so the list is measured and laid out by hand; without a layout
        // pass the ListView has no child views to pick.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        // Child 1 is the row at position 1. The cast expects the list to wrap each adapter view in
        // a RowLayout.
        SwipeMenuListView.RowLayout row = (SwipeMenuListView.RowLayout) list.getChildAt(1);
        float y = row.getTop() + row.getHeight() / 2f;
        // The drag runs from x 400 to 250, 150 px left. That is more than the 120 px menu, so the
        // offset should stop at the menu's width.
        touch(list, MotionEvent.ACTION_DOWN, 400, y);
        touch(list, MotionEvent.ACTION_MOVE, 330, y);
        touch(list, MotionEvent.ACTION_MOVE, 250, y);
        touch(list, MotionEvent.ACTION_UP, 250, y);
        assertEquals(120f, row.offset, 0f);

        row.menuView.getChildAt(0).performClick();
        assertEquals(1, clickedPosition);
        assertEquals(0, clickedIndex);
        // The listener returned false, so the menu closes.
        assertEquals(0f, row.offset, 0f);
    }

    /**
     * Down time and event time are both now, with meta state 0. The event goes back to the pool
     * after dispatch.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }
}
