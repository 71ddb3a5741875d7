/*
 * Mirrors the navigation pager's selected page onto its radio group, which needs one RadioButton
 * child per page, and makes the status bar translucent only while scrolling is idle.
 */
package com.lorridor.finance.home.ui;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

class NavPageListener implements ViewPager.OnPageChangeListener
{
    final HomeListAdapter homeAdapter;
    final RadioGroup radioGroup;


    NavPageListener(HomeListAdapter homeAdapter, RadioGroup radioGroup)
    {
        this.homeAdapter = homeAdapter;
        this.radioGroup = radioGroup;

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        ((RadioButton) radioGroup.getChildAt(position)).setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
        // Dragging and settling states pass false, so translucency is off while the pages move.
        homeAdapter.home.setTranslucentStatus(state == 0);
    }
}
