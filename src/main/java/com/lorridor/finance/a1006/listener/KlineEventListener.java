package com.lorridor.finance.a1006.listener;

import com.lorridor.finance.market.data.KData;

/**
 * Implemented by the quote screens (PriceFA, PriceFALand): the K-line chart and its loader report
 * the chosen bar, tick loading, a double tap and a finished load here.
 */
public interface KlineEventListener {

    /** The chosen bar (long press) with the reference price its values are coloured against. */
    void onDataLoaded(KData bar, String reference);

    void onTickLoadStart();

    void onTickLoadEnd();

    /** Whether the open/high/low/close strip is shown. */
    boolean isValueShown();

    /** A double tap on the K-line chart. */
    void onLandscapeRequested();

    /** A K-line load finished: the indicator is sent to the chart again. */
    void scheduleRefresh();
}
