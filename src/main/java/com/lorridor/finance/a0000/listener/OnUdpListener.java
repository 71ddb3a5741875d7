package com.lorridor.finance.a0000.listener;

/**
 * Receives each quote message (JSON text) of the UDP live feed.
 */
public interface OnUdpListener {

    void onQuoteJson(String json);
}
