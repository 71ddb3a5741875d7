/*
 * Backs the tab pager with one ColumnNewsFragment per NewsConfig in the tabs fragment's list. Each
 * page is titled by its config's name and receives its column type and oid as arguments, and the
 * pages live in the given fragment's child fragment manager.
 */
package com.lorridor.finance.news.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lorridor.finance.m1010.data.NewsConfig;

class NewsPagerAdapter extends FragmentStatePagerAdapter {
    final SlidingTabsBasicFragment fragment;

    public NewsPagerAdapter(SlidingTabsBasicFragment tabsFragment, Fragment fragment) {
        super(fragment.getChildFragmentManager());
        this.fragment = tabsFragment;
    }

    public int getCount() {
        if (fragment.newsConfigs == null) {
            return 0;
        }
        return fragment.newsConfigs.size();
    }

    public CharSequence getPageTitle(int position) {
        return ((NewsConfig) fragment.newsConfigs.get(position)).getNews_name();
    }

    @Override
    public Fragment getItem(int i) {
        ColumnNewsFragment newsListFragment = new ColumnNewsFragment();
        Bundle args = new Bundle();
        args.putString("news_column", ((NewsConfig) fragment.newsConfigs.get(i)).getNews_type());
        // A shared oid of 1 with the NEWS_XI_DU_SHI_YOU column sends oid 201; every other page
        // gets the shared static oid, which must not be null.
        if (SlidingTabsBasicFragment.oid.equals("1") && ((NewsConfig) fragment.newsConfigs.get(i)).getNews_type().equals("NEWS_XI_DU_SHI_YOU")) {
            args.putString("oid", "201");
        } else {
            args.putString("oid", SlidingTabsBasicFragment.oid);
        }
        newsListFragment.setArguments(args);
        return newsListFragment;
    }

    public int getItemPosition(Object object) {
        // -2 is POSITION_NONE, so each notifyDataSetChanged rebuilds every page and keeps the
        // pages in step after columns are added, removed or reordered.
        return -2;
    }

    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
