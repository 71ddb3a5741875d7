package com.lorridor.finance.trade.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The personal centre's two pages: open orders (mode 0) first, then closed ones (mode 1).
 */
class PositionsPagerAdapter extends FragmentPagerAdapter {

    final M2005PersonalCenter owner;

    PositionsPagerAdapter(M2005PersonalCenter owner, FragmentManager fm) {
        super(fm);
        this.owner = owner;
    }

    @Override
    public Fragment getItem(int position) {
        return OrderFragment.newInstance(position == 0 ? 0 : 1);
    }

    @Override
    public int getCount() {
        return 2;
    }
}
