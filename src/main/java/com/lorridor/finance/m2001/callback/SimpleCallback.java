package com.lorridor.finance.m2001.callback;

/**
 * Told when the game chart has revealed its last bar.
 */
public interface SimpleCallback {
    void onDone();
}
