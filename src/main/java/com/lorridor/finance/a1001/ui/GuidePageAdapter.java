/*
 * Pager adapter over a fixed list of prebuilt views. Each page object is the view itself, added to
 * the pager when instantiated and removed when destroyed.
 */
package com.lorridor.finance.a1001.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

class GuidePageAdapter extends PagerAdapter {
    final GuidanceActivity activity;
    //界面列表
    private List<View> pages;


    /**
     * The raw List is used as a list of Views, so every element must be a View.
     */
    public GuidePageAdapter(final GuidanceActivity activity, final List pages) {
        super();
        this.activity = activity;
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the same view it added.
        return view == object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(pages.get(position));
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(pages.get(position), 0);

        return pages.get(position);
    }

}
