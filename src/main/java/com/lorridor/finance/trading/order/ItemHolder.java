package com.lorridor.finance.trading.order;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of one quote row, kept in the row's tag.
 */
class ItemHolder {
	final PriceListFragment owner;
	TextView name;
	TextView low;
	TextView high;
	TextView open;
	TextView buy;
	TextView sell;
	TextView timeText;
	LinearLayout buyItem;
	LinearLayout sellItem;

	ItemHolder(PriceListFragment owner) {
		this.owner = owner;
	}
}
