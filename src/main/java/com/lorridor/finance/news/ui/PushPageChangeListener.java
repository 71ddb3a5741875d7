/*
 * Keeps a PushNewsDetailFA in step with its ViewPager: once a scroll settles on a page it rebuilds
 * the owner's currentNews from that page's entries and calls updateCurrentNews, and each page
 * selection passes the page's news id to selectNews. Both paths are skipped when only one title is
 * present.
 */
package com.lorridor.finance.news.ui;

import android.support.v4.view.ViewPager;

import com.lorridor.finance.m1010.data.NewsModel;

/**
 * 页面滑动操作
 *
 */
class PushPageChangeListener implements ViewPager.OnPageChangeListener {

    final PushNewsDetailFA owner;

    PushPageChangeListener(final PushNewsDetailFA owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (owner.newsTitles.size() == 1) {
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // A scroll counts as settled within 1% of a page edge: an offset of 0.995 or 0.004 passes,
        // 0.5 mid-swipe does not; position is the leftmost visible page ViewPager reports.
        if (owner.newsTitles.size() != 1 && (positionOffset > 0.99 || positionOffset < 0.01)) {
            owner.currentNews = new NewsModel();
            owner.currentNews.setOid(owner.oid);
            // position indexes the parallel lists, which must all be as long as newsIds.
            owner.currentNews.setNews_id(owner.newsIds.get(position));
            owner.currentNews.setNews_title(owner.newsTitles.get(position));
            owner.currentNews.setNews_time(owner.newsTimes.get(position));
            owner.currentNews.setNews_image(owner.newsImages.get(position));
            owner.currentNews.setNews_column(owner.newsColumns.get(position));
            owner.updateCurrentNews();
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (owner.newsTitles.size() != 1) {
            owner.selectNews(owner.newsIds.get(position));
        }
    }

}
