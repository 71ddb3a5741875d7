/*
 * Holds five TextViews of one list row together with the PositionListFragment that owns them;
 * callers fill the fields.
 */
package com.lorridor.finance.trading.order;

import android.widget.TextView;

class ChildViewHolder {

	final PositionListFragment fragment;

	TextView idView;
	TextView tradeIdView;
	TextView ticketIdView;
	TextView orderTypeView;
	TextView openTimeView;

	ChildViewHolder(PositionListFragment fragment) {
		this.fragment = fragment;
	}

}
