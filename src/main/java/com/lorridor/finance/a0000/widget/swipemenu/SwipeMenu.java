/*
 * Collects the buttons a SwipeMenuCreator adds for one row, in the order added.
 */
package com.lorridor.finance.a0000.widget.swipemenu;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one row's swipe menu, left to right.
 */
public class SwipeMenu {

    private final Context context;
    /**
     * Package-visible so RowLayout reads the items directly; list order is the buttons'
     * left-to-right order.
     */
    final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

    public SwipeMenu(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
