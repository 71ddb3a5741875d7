package com.lorridor.finance.a0000.listener;

/**
 * Implemented by a host activity: its fragments' tasks call it when a load starts and ends.
 */
public interface OnLoadDataListener {

    void showLoading();

    void hideLoading();
}
