/*
 * Keeps M2005PersonalCenter's two tab labels in step with its ViewPager: on each page selection
 * exactly one label gets the selected background and the other the normal one.
 */
package com.lorridor.finance.trade.ui;

import android.support.v4.view.ViewPager;

import com.lorridor.finance.R;

/** Marks the tab label of the page shown. */
class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final M2005PersonalCenter owner;

    PageChangeListener(M2005PersonalCenter owner) {
        this.owner = owner;
    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 is the open-orders tab and 1 the closed-orders tab, the pager adapter's page
        // order.
        owner.openedTab.setBackgroundResource(position == 0 ? R.drawable.m2005_tab_selected : R.drawable.m2005_tab_normal);
        owner.closedTab.setBackgroundResource(position == 1 ? R.drawable.m2005_tab_selected : R.drawable.m2005_tab_normal);
    }
}
