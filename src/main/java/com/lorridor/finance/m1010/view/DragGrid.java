/*
 * Reorders grid cells by long press and release. The long-click listener records the pressed
 * position. While a drag is pending, onTouchEvent consumes moves, and on release it asks a
 * SubscribeEditAdapter to move the item to the cell under the finger. Position 0 can be neither
 * picked up nor targeted.
 */
package com.lorridor.finance.m1010.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lorridor.finance.m1010.adapter.SubscribeEditAdapter;

/**
 * The "my columns" grid: a long press picks a column up and releasing it over another cell moves
 * it there (the first column stays in place).
 */
public class DragGrid extends GridView {
    private int dragPosition = INVALID_POSITION;

    public DragGrid(Context context) {
        this(context, null);
    }

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false leaves the long click unconsumed; position 0 maps to
                // INVALID_POSITION, so pressing the first cell starts no drag.
                dragPosition = position > 0 ? position : INVALID_POSITION;
                return false;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition != INVALID_POSITION) {
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_UP) {
                // pointToPosition gives INVALID_POSITION (-1) away from any cell; to > 0 rejects
                // that, cell 0 and releasing on the start cell.
                int to = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (to > 0 && to != dragPosition && getAdapter() instanceof SubscribeEditAdapter) {
                    ((SubscribeEditAdapter) getAdapter()).moveItem(dragPosition, to);
                }
                dragPosition = INVALID_POSITION;
                return true;
            } else if (action == MotionEvent.ACTION_MOVE) {
                return true;
            } else if (action == MotionEvent.ACTION_CANCEL) {
                dragPosition = INVALID_POSITION;
            }
        }
        return super.onTouchEvent(ev);
    }
}
