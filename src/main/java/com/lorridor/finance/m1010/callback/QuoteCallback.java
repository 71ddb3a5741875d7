package com.lorridor.finance.m1010.callback;

/**
 * Implemented by the trading price list: lock and unlock of a row, state changes and opening a
 * quote.
 */
public interface QuoteCallback {
    void lockClick(String flag);

    void unlockClick(String flag);

    void onStateChanged(boolean flag);

    void openPriceDetail(String flag, String code, String name, String selected, String ex, String decimal,
                         String last, String open, String high, String low, String preclose, String updown,
                         String updownrate, String time, String p_start, String p_middle, String p_end, String p_draw);
}
