/*
 * Keeps the tab callback's title and news type in step with the page being shown. It acts in
 * onPageScrolled, updating only when the reported position differs from currentPage and then
 * storing that position.
 */
package com.lorridor.finance.news.fragment;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final SlidingTabsBasicFragment fragment;

    PageChangeListener(SlidingTabsBasicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        // The position reported is the leftmost page on screen, so dragging back toward the
        // previous page updates the title as soon as the drag starts.
        if (fragment.currentPage != position) {
            SlidingTabsBasicFragment.tabCallback.setTitle(fragment.newsConfigs
                    .get(position).getNews_name());
            SlidingTabsBasicFragment.tabCallback.setNewsType(fragment.newsConfigs.get(position)
                    .getNews_type());
            fragment.currentPage = position;
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
