package com.lorridor.finance.a0000.listener;

/**
 * Implemented by the host of the advert fragment: receives the advert shown.
 */
public interface OnADListener {

    void setAdInfo(String title, String url);
}
