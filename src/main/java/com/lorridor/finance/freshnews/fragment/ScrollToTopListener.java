/*
 * Scrolls the flash news list smoothly back to its first item when the view it is attached to is
 * clicked.
 */
package com.lorridor.finance.freshnews.fragment;

import android.view.View;

class ScrollToTopListener implements View.OnClickListener {

	final FreshNewsf fragment;

	ScrollToTopListener(FreshNewsf f) {
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		fragment.newsListView.smoothScrollToPosition(0);
	}
}
