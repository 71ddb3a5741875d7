/*
 * Supplies exactly two HomeAdFragment pages to the navigation pager, and passes each page its
 * index under the "position" argument.
 */
package com.lorridor.finance.home.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

class NavFragmentAdapter extends FragmentPagerAdapter
{
    final Tab_Home2015A home;

    FragmentManager fragmentManager;

    public NavFragmentAdapter(Tab_Home2015A home, FragmentManager fm)
    {
        super(fm);
        this.home = home;
        this.fragmentManager = fm;
    }

    /**
     * Each call builds a new fragment rather than reusing the cached one. The fragment returned by
     * the base class is removed and the new one is added under the same tag. The transaction is
     * executed at once, so the fragment is attached before the pager uses it. If any step throws,
     * the new fragment is still returned, but unadded.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        HomeAdFragment targetFragment = new HomeAdFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        targetFragment.setArguments(bundle);

        try
        {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            String tag = fragment.getTag();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(fragment);
            ft.add(container.getId(), targetFragment, tag);
            ft.attach(targetFragment);
            ft.commit();

            fragmentManager.executePendingTransactions();

        } catch (Exception e)
        {
        }

        return targetFragment;
    }

    @Override
    public Fragment getItem(int position)
    {
        HomeAdFragment targetFragment = new HomeAdFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        targetFragment.setArguments(bundle);
        return targetFragment;
    }

    @Override
    public int getCount()
    {
        return 2;

    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return position + "";
    }

    @Override
    public void notifyDataSetChanged()
    {
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object)
    {
        // POSITION_NONE marks every page as changed on notifyDataSetChanged, so all pages are
        // rebuilt through instantiateItem.
        return super.POSITION_NONE;
    }

}
