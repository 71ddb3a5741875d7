package com.lorridor.finance.news.fragment;

import android.widget.ImageView;

import com.lorridor.finance.m1010.data.NewsConfig;

class LocationRunnable implements Runnable {
    final SlidingTabsBasicFragment fragment;
    final ImageView imageView;
    final int[] positions;
    final NewsConfig config;
    final int position;

    LocationRunnable(SlidingTabsBasicFragment fragment, ImageView image
            , int[] start_location, NewsConfig config, int position) {
        this.fragment = fragment;
        this.imageView = image;
        this.positions = start_location;
        this.config = config;
        this.position = position;
    }

    @Override
    public void run() {
        try {
            int[] end_location = new int[2];// 获得频道移到的最后位置
            // The last visible child of otherGridView is the landing spot; if none is laid out,
            // getChildAt returns null and the catch takes the column back out of the other list.
            SlidingTabsBasicFragment.otherGridView.getChildAt(SlidingTabsBasicFragment.otherGridView.getLastVisiblePosition()
                    - SlidingTabsBasicFragment.otherGridView.getFirstVisiblePosition()).getLocationInWindow(end_location);
            fragment.startMoveAnimation(imageView, positions, end_location, config, SlidingTabsBasicFragment.userGridView);
            // Removal is flagged only after the animation starts, so a failure above leaves the
            // user list untouched.
            SlidingTabsBasicFragment.userAdapter.setSelectedPosition(position);
        } catch (Exception e) {
            SlidingTabsBasicFragment.otherAdapter.newsList.remove(config);
            SlidingTabsBasicFragment.otherAdapter.setHasMore(true);
            SlidingTabsBasicFragment.otherAdapter.notifyDataSetChanged();
        }
    }
}
