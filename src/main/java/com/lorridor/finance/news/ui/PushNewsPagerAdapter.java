/*
 * Supplies a PushNewsDetailFA's ViewPager with one NewsDetailFragment per pushed news item, built
 * from the owner's parallel lists plus its comeFrom and oid values; unlike the news detail pager
 * it passes no pid. The page count follows newsIds, so the other four lists must be at least that
 * long.
 */
package com.lorridor.finance.news.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lorridor.finance.news.fragment.NewsDetailFragment;

/**
 * NewsDetailPager adapter
 *
 */
class PushNewsPagerAdapter extends FragmentStatePagerAdapter {

    final PushNewsDetailFA owner;

    public PushNewsPagerAdapter(final PushNewsDetailFA owner, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.owner = owner;
    }

    /**
     * Arguments are read from the owner at creation time, so a page rebuilt after a data change
     * shows the owner's current values.
     */
    public NewsDetailFragment createFragment(int position) {
        NewsDetailFragment newsDetailFragment = new NewsDetailFragment();
        Bundle args = new Bundle();
        args.putString("news_id", owner.newsIds.get(position));
        args.putString("news_title", owner.newsTitles.get(position));
        args.putString("news_time", owner.newsTimes.get(position));
        args.putString("news_image", owner.newsImages.get(position));
        args.putString("news_column", owner.newsColumns.get(position));
        args.putString("come4", owner.comeFrom);
        args.putString("oid", owner.oid);
        newsDetailFragment.setArguments(args);
        return newsDetailFragment;
    }

    @Override
    public int getCount() {
        // A null newsIds list counts as zero pages.
        return owner.newsIds != null ? owner.newsIds.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    @Override
    public int getItemPosition(Object object) {
        // With POSITION_NONE every notifyDataSetChanged, such as the one PushTextSizeListener
        // issues, destroys all current pages and recreates them through getItem.
        return POSITION_NONE;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }


}
