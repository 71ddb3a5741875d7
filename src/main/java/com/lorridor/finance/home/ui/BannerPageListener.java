/*
 * Keeps the banner header in step with the banner pager. On each page change it shows that item's
 * title, checks the matching indicator button and restarts the delayed 273 message on home's
 * refresh handler.
 */
package com.lorridor.finance.home.ui;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

class BannerPageListener implements ViewPager.OnPageChangeListener
{
    final HomeListAdapter homeAdapter;

    BannerPageListener(HomeListAdapter homeAdapter)
    {
        this.homeAdapter = homeAdapter;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        homeAdapter.home.titleView.setText(Tab_Home2015A.newsItems.get(position).title);
        ((RadioButton) homeAdapter.home.indicatorGroup.getChildAt(position)).setChecked(true);
        // Removing first leaves only one pending 273 message, so the 8-second delay always counts
        // from the latest page change.
        homeAdapter.home.refreshHandler.removeMessages(273);
        homeAdapter.home.refreshHandler.sendEmptyMessageDelayed(273, 8000L);
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
        // State 0 is the idle scroll state.
        homeAdapter.home.setTranslucentStatus(state == 0);
    }
}
