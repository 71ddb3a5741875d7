/*
 * Supplies the pages of a fragment pager. Each page is a new GuideFragment whose arguments bundle
 * carries its index and the come4 string, and the page count follows GuideFragment's layout list.
 */
package com.lorridor.finance.a1000.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lorridor.finance.a1000.ui.GuideFragment;

public class ArticlePagerAdapter extends FragmentPagerAdapter {

    private String come4;

    public ArticlePagerAdapter(FragmentManager fm, String come4) {
        super(fm);
        this.come4 = come4;
    }

    @Override
    public Fragment getItem(int i) {
        GuideFragment f = new GuideFragment();
        Bundle args = new Bundle();
        // GuideFragment reads "position" in onCreateView to pick its layout, so the keys must
        // match.
        args.putInt("position", i);
        args.putString("come4", come4);
        f.setArguments(args);
        return f;
    }

    @Override
    public int getCount() {
        return GuideFragment.pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }
}
