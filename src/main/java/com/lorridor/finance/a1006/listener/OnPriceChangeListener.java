package com.lorridor.finance.a1006.listener;

/**
 * The time-line chart reports its previous close and price range, so the host can label the price
 * axis.
 */
public interface OnPriceChangeListener {

    void onPriceChanged(float lastClose, float range);
}
