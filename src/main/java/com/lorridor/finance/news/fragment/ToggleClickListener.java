/*
 * Toggles the column panel on click by calling the static SlidingTabsBasicFragment.togglePanel,
 * the same call TabBarClickListener makes after its callback.
 */
package com.lorridor.finance.news.fragment;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {

    final SlidingTabsBasicFragment fragment;

    ToggleClickListener(SlidingTabsBasicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        SlidingTabsBasicFragment.togglePanel();
    }

}
