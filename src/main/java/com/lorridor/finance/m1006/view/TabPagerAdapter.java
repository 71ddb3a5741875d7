package com.lorridor.finance.m1006.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lorridor.finance.m1006.fragment.BankFragment;
import com.lorridor.finance.m1006.fragment.UsaFragment;
import com.lorridor.finance.m1006.fragment.CalendarFragment;
import com.lorridor.finance.m1006.fragment.M1006CountryF;

/**
 * Creates one fragment per tab title and always reports items as gone, so pages are rebuilt on
 * every refresh.
 */
class TabPagerAdapter extends FragmentStatePagerAdapter {

	private final M1006FA activity;

	public TabPagerAdapter(M1006FA activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return this.activity.tabTitles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return this.activity.tabTitles[position];
	}

	@Override
	public Fragment getItem(int position) {
		if(position==0){
			// Set before the fragment is built so it shares the activity's button.
			CalendarFragment.searchButton = M1006FA.searchButton;
			return new CalendarFragment();
		}else if(position==1){
			return new BankFragment();
		}else if(position==2){
			return new UsaFragment();
		}else{
			return new M1006CountryF();
		}
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager discard every fragment on notifyDataSetChanged and call
		// getItem again.
		return POSITION_NONE;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

}
