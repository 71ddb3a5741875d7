/*
 * Scales each ViewPager page in both axes according to its offset from the centered page.
 */
package com.lorridor.finance.news.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

class ZoomPageTransformer implements ViewPager.PageTransformer {

    final SlidingTabsBasicFragment fragment;

    ZoomPageTransformer(SlidingTabsBasicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void transformPage(View view, float position) {
        View fakeView = view;
        float realposition = position;
        // pages scale between 0.8 (one page away) and 1.0 (centered)
        float scale = Math.abs(Math.abs(realposition) - 1);
        // Position 0.5 gives scale 0.5 and end 0.8 + 0.1 = 0.9. Beyond one page the value rises
        // again, so position 1.5 gives 0.9 and position 2 gives 1.0.
        float end = 0.8f + (scale * 1 / 5);
        fakeView.setScaleX(end);
        fakeView.setScaleY(end);

    }

}
