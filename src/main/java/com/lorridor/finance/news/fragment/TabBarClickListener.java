/*
 * Handles a tab bar click by notifying the static tabCallback first and then toggling the column
 * panel through SlidingTabsBasicFragment.togglePanel.
 */
package com.lorridor.finance.news.fragment;

import android.view.View;

class TabBarClickListener implements View.OnClickListener {

    final SlidingTabsBasicFragment fragment;

    TabBarClickListener(SlidingTabsBasicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        SlidingTabsBasicFragment.tabCallback.onTabBarClick();
        SlidingTabsBasicFragment.togglePanel();
    }

}
