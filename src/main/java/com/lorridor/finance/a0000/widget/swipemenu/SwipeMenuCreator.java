package com.lorridor.finance.a0000.widget.swipemenu;

/**
 * Fills the menu a row of a {@link SwipeMenuListView} reveals when swiped left.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
