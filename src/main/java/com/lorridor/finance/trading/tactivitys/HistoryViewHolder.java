package com.lorridor.finance.trading.tactivitys;

import android.widget.TextView;

/**
 * Views of one history row, kept in the row's tag.
 */
class HistoryViewHolder {
    final Tab_HistoryA activity;
    TextView codeText;
    TextView profitlossText;
    TextView buysellText;
    TextView unitsText;
    TextView closepriceText;
    TextView closetimeText;
    TextView ticketidText;
    TextView commissionText;

    HistoryViewHolder(Tab_HistoryA activity) {
        this.activity = activity;
    }
}
