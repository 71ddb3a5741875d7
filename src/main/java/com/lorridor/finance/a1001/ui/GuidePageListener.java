/*
 * Tracks swipes on the guide pager through GuidanceActivity's state fields. It reports direction
 * and the selected page to the optional pageCallback, and opens the login screen when a drag stays
 * still at the last page. onPageScrollStateChanged sets the dragging flag that onPageScrolled
 * checks before it compares offsets.
 */
package com.lorridor.finance.a1001.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.lorridor.finance.account.ui.MXXXXLoginA;

class GuidePageListener implements ViewPager.OnPageChangeListener {
    final GuidanceActivity activity;

    GuidePageListener(final GuidanceActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (activity.dragging) {
            // Direction comes from comparing the previous pixel offset with the new one; an offset
            // of 120 followed by 80 marks a backward scroll.
            if (activity.currentPosition > positionOffsetPixels) {
                activity.scrollingBackward = true;
                activity.scrollingForward = false;
            } else if (activity.currentPosition < positionOffsetPixels) {
                activity.scrollingBackward = false;
                activity.scrollingForward = true;
            } else if (activity.currentPosition == positionOffsetPixels) {
                activity.scrollingForward = false;
                activity.scrollingBackward = false;
                // Page 2 is the last of three, and an unchanged zero offset while dragging there
                // means there is no further page. isFinishing stops repeated scroll events from
                // starting the login screen twice.
                if (position == 2 && positionOffsetPixels == 0 && !activity.isFinishing()) {
                    // dragging past the last page opens the login screen, once
                    final Intent intent = new Intent(activity, MXXXXLoginA.class);
                    activity.startActivity(intent);
                    activity.finish();
                    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
        }
        // Stored on every event, dragging or not, so the next comparison starts from the latest
        // offset.
        activity.currentPosition = positionOffsetPixels;
    }

    @Override
    public void onPageSelected(int position) {
        if (activity.pageCallback != null) {
            activity.pageCallback.onIndexChanged(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            activity.dragging = true;
        } else {
            activity.dragging = false;
        }
        if (state == ViewPager.SCROLL_STATE_SETTLING) {
            if (activity.pageCallback != null) {
                activity.pageCallback.onScrollDirection(activity.scrollingForward, activity.scrollingBackward);
            }
            // Cleared once reported, so each swipe starts without a direction.
            activity.scrollingForward = false;
            activity.scrollingBackward = false;
        }
    }
}
