/*
 * Supplies a NewsDetailViewFA's ViewPager with one NewsDetailFragment per news item, reading every
 * value from the owner when a page is built. The page count follows newsIds alone, so newsTitles,
 * newsTimes, newsImages and newsColumns must each be at least as long, or indexing them in
 * createFragment throws.
 */
package com.lorridor.finance.news.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lorridor.finance.news.fragment.NewsDetailFragment;

/**
 * NewsDetailPager adapter
 */
class NewsDetailPagerAdapter extends FragmentStatePagerAdapter {
    
    final NewsDetailViewFA owner;

    public NewsDetailPagerAdapter(final NewsDetailViewFA owner, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.owner = owner;
    }

    /**
     * Each fragment gets its own item's id, title, time, image and column, plus the owner-wide
     * comeFrom, oid and pid values, as string arguments.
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
        args.putString("pid", owner.pid);
        newsDetailFragment.setArguments(args);
        return newsDetailFragment;
    }

    @Override
    public int getCount() {
        // A null newsIds list counts as zero pages instead of failing.
        return owner.newsIds != null ? owner.newsIds.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
		return null;
    }

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the ViewPager drop every existing page on each notifyDataSetChanged
		// and rebuild it through getItem, so pages pick up the owner's current data.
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
