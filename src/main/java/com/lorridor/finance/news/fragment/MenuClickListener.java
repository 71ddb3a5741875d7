/*
 * Handles the menu button of the tab screen. In edit mode it leaves edit mode and refreshes the
 * columns; otherwise it shows the column panel. Both values it reads are static fields of
 * SlidingTabsBasicFragment.
 */
package com.lorridor.finance.news.fragment;

import android.view.View;

class MenuClickListener implements View.OnClickListener {

    final SlidingTabsBasicFragment fragment;

    MenuClickListener(SlidingTabsBasicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if(SlidingTabsBasicFragment.editMode){
            SlidingTabsBasicFragment.setEditMode(false);
            fragment.refreshColumns();
        } else {
            SlidingTabsBasicFragment.columnPanel.setVisibility(View.VISIBLE);
        }
    }

}
