/*
 * Holds the nine TextViews of one list row, one each for code, side, units, open time, prices,
 * frozen margin and frozen commission, plus the owning PositionListFragment.
 */
package com.lorridor.finance.trading.order;

import android.widget.TextView;

class GroupViewHolder {

	final PositionListFragment fragment;

	TextView codeView;
	TextView buySellView;
	TextView unitsView;
	TextView openTimeView;
	TextView limitPriceView;
	TextView slView;
	TextView tpView;
	TextView frozenMarginView;
	TextView frozenCommissionView;

	GroupViewHolder(PositionListFragment fragment) {
		this.fragment = fragment;
	}

}
