package com.lorridor.finance.trading.data;

import com.lorridor.finance.trading.model.TradeItem;

/**
 * The history screen's name for one closed trade; the fields are {@link TradeItem}'s.
 */
public class HistoryTradeItem extends TradeItem {
}
