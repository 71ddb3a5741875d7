/*
 * Keeps the title text in step with the pager and shows the search button only on the first tab.
 */
package com.lorridor.finance.m1006.view;

import android.support.v4.view.ViewPager;
import android.view.View;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {

	private final M1006FA activity;

	TabPageChangeListener(M1006FA activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// While swiping from page 0 toward page 1, position stays 0 until page 1 is fully shown.
		this.activity.titleView.setText(this.activity.tabTitles[position]);
	}

	@Override
	public void onPageSelected(final int position) {
		if(position==0){
			M1006FA.searchButton.setVisibility(View.VISIBLE);
		}else{
			M1006FA.searchButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

}
