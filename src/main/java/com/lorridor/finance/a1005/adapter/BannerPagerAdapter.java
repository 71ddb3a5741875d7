/*
 * Supplies the three pages of a banner pager. Each page is a new BannerFragment that draws the
 * same default picture stretched to fill the page, whatever its position.
 */
package com.lorridor.finance.a1005.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorridor.finance.R;

/**
 * The older home tab's banner: three picture pages.
 */
public class BannerPagerAdapter extends FragmentPagerAdapter {

    public BannerPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // The position is ignored, so all three pages look the same.
        return new BannerFragment();
    }

    @Override
    public int getCount() {
        // Fixed page count; getItem handles any position it is given.
        return 3;
    }

    /** One banner page. */
    public static class BannerFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Built in code rather than inflated, with FIT_XY stretching the picture to the page
            // size without keeping its aspect ratio.
            ImageView view = new ImageView(inflater.getContext());
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setImageResource(R.drawable.newslist_img_big_default);
            return view;
        }
    }
}
