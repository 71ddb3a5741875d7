/*
 * Finishes a channel move animation between the two grids. The start sets the fragment's isMoving
 * flag. The end removes the floating view from its container, refreshes one adapter, drops the
 * selected item from the other and clears the flag.
 */
package com.lorridor.finance.news.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.GridView;

import com.lorridor.finance.m1010.view.DragGrid;

class RemoveViewAnimationListener implements Animation.AnimationListener {
    final SlidingTabsBasicFragment fragment;
    final ViewGroup container;
    final View view;
    final GridView gridView;

    RemoveViewAnimationListener(SlidingTabsBasicFragment fragment, ViewGroup container
            , View child, GridView gridView) {
        this.fragment = fragment;
        this.container = container;
        this.view = child;
        this.gridView = gridView;
    }

    public void onAnimationEnd(Animation animation) {
        container.removeView(view);
        // With a DragGrid, otherAdapter is refreshed and userAdapter removes its selected item;
        // any other GridView swaps the roles of the two adapters.
        if (gridView instanceof DragGrid) {
            SlidingTabsBasicFragment.otherAdapter.setHasMore(true);
            SlidingTabsBasicFragment.otherAdapter.notifyDataSetChanged();
            SlidingTabsBasicFragment.userAdapter.removeSelected();
        } else {
            SlidingTabsBasicFragment.userAdapter.setHasMore(true);
            SlidingTabsBasicFragment.userAdapter.notifyDataSetChanged();
            SlidingTabsBasicFragment.otherAdapter.removeSelected();
        }
        fragment.isMoving = false;
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
        fragment.isMoving = true;
    }
}
