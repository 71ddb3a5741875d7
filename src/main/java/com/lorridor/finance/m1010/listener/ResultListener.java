package com.lorridor.finance.m1010.listener;

/**
 * Implemented by a detail host: a page hands it its share URL.
 */
public interface ResultListener {
    void onResult(String result);
}
