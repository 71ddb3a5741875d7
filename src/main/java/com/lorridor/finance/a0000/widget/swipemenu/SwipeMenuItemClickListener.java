package com.lorridor.finance.a0000.widget.swipemenu;

/**
 * Called when an item of a revealed swipe menu is tapped. Returning false closes the menu.
 */
public interface SwipeMenuItemClickListener {

    boolean onMenuItemClick(int position, SwipeMenu menu, int index);
}
