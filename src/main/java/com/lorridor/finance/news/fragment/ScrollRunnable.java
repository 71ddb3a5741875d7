/*
 * Runs deferred work for moving a column between the two grids of SlidingTabsBasicFragment. It
 * reads the on-screen location of the last visible cell in otherGridView, starts the move
 * animation from the saved location to that point, and then marks index as selected in
 * userAdapter. The grids and the adapter are static fields of SlidingTabsBasicFragment.
 */
package com.lorridor.finance.news.fragment;

import android.widget.ImageView;

import com.lorridor.finance.m1010.data.NewsConfig;

class ScrollRunnable implements Runnable {

    final SlidingTabsBasicFragment fragment;
	final ImageView view;
	final int[] location;
	final NewsConfig config;
    final int index;

	ScrollRunnable(SlidingTabsBasicFragment fragment, ImageView view, int[] location, NewsConfig config, int index) {
        this.fragment = fragment;
		this.view = view;
		this.location = location;
		this.config = config;
        this.index = index;
	}

	@Override
	public void run() {
		try {
			// For example, first visible 4 and last visible 9 give child 5, the sixth attached
			// view. Any exception, such as a null child when no cell is visible, skips both the
			// animation and the selection.
			int[] location2 = new int[2];
			// The child index is the last visible position less the first visible position.
			SlidingTabsBasicFragment.otherGridView
					.getChildAt(SlidingTabsBasicFragment.otherGridView
							.getLastVisiblePosition() - SlidingTabsBasicFragment.otherGridView
							.getFirstVisiblePosition()).getLocationInWindow(
							location2);
            fragment.startMoveAnimation(view, location, location2, config, SlidingTabsBasicFragment.userGridView);
			SlidingTabsBasicFragment.userAdapter.setSelectedPosition(index);
		} catch (Exception e){

		}

	}

}
