package com.lorridor.finance.trading.order;

import android.widget.TextView;

/**
 * Views of one position's detail row, kept in the row's tag.
 */
class PositionDetailHolder {
	final PositionFragment owner;
	TextView slTv;
	TextView ticketIdTv;
	TextView tpTv;
	TextView buySellTv;
	TextView keepPriceTv;
	TextView floatPlTv;
	TextView unitsTv;
	TextView usedMarginTv;
	TextView lastPriceTv;
	TextView earnResCoefTv;
	TextView openTimeTv;
	TextView limitPriceTv;

	PositionDetailHolder(PositionFragment owner) {
		this.owner = owner;
	}
}
