/*
 * Whenever scrolling reports a page other than the owner's currentIndex, pushes that page's _name
 * as the title and its _key as the market, prefixed WEN_ for the flag_yb page type and MARKET_ for
 * any other. Storing the new currentIndex stops repeat updates for the rest of the same scroll.
 */
package com.lorridor.finance.a1006.fragment;

import android.support.v4.view.ViewPager;

/**
 * viewPager滑动监听，切换标题和市场
 * 
 * 
 * 
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final PricelistSlidingF owner;

    PageChangeListener(PricelistSlidingF owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // onPageScrolled reports the leftmost visible page, so dragging back toward an earlier
        // page changes the title as soon as that page comes into view.
        if (owner.currentIndex != position) {
            owner.listener.setPageTitle(owner.priceList.get(position).get("_name"));
            if (PricelistSlidingF.pageType.equals("flag_yb")) {
                owner.listener.setMarket("WEN_" + owner.priceList.get(position).get("_key"));
            } else {
                owner.listener.setMarket("MARKET_" + owner.priceList.get(position).get("_key"));
            }
            owner.currentIndex = position;
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {

    }
}
