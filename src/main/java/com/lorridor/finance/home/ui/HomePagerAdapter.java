/*
 * Pages a fixed list of prebuilt views for the banner pager, adding each view to the pager on
 * instantiate and removing it on destroy. Each instantiated page gets a BannerClickListener bound
 * to its index, which also indexes Tab_Home2015A.newsItems.
 */
package com.lorridor.finance.home.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class HomePagerAdapter extends PagerAdapter
{
    final Tab_Home2015A home;

    private List<View> items;

    public HomePagerAdapter(Tab_Home2015A home, List items)
    {
        super();
        this.home = home;

        this.items = items;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // A page is its own view, so an identity check is enough to match a page to its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(View view, int position)
    {
        ((ViewPager) view).addView(items.get(position));
        items.get(position).setOnClickListener(new BannerClickListener(this, position));
        return items.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) items.get(position));
    }
}
