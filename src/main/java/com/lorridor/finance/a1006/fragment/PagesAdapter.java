/*
 * Builds one PriceListFragment per entry of the owner's priceList, passing the page type and the
 * entry's _key as arguments. The page count and titles are read from priceList each time they are
 * asked for. The pager uses the given fragment's child fragment manager, so the pages belong to
 * that fragment.
 */
package com.lorridor.finance.a1006.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 列表切换adapter
 * 
 * 
 */
class PagesAdapter extends FragmentPagerAdapter {
    final PricelistSlidingF owner;

    public PagesAdapter(PricelistSlidingF owner, Fragment fragmment) {
        super(fragmment.getChildFragmentManager());
        this.owner = owner;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of an exception.
        return owner.priceList == null ? 0 : owner.priceList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return owner.priceList.get(position).get("_name");
    }

    @Override
    public Fragment getItem(int position) {
        PriceListFragment newItem = new PriceListFragment();
        Bundle args = new Bundle();
        args.putString("flag", PricelistSlidingF.pageType);
        // The same _key is passed both as selected and as ex.
        args.putString("selected", owner.priceList.get(position).get("_key"));
        args.putString("ex", owner.priceList.get(position).get("_key"));
        // The "list" controller makes the child page request list.php; the flag_yb CUSTOM tab is
        // the stored watch list ("custom", with its edit footer).
        if ("CUSTOM".equals(owner.priceList.get(position).get("_key"))) {
            args.putString("controller", "custom");
            owner.getActivity().getSharedPreferences("edit_custom_view", Context.MODE_MULTI_PROCESS).edit()
                    .putBoolean("add_edit_view", true).commit();
        } else {
            args.putString("controller", "list");
        }
        newItem.setArguments(args);
        return newItem;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

}
