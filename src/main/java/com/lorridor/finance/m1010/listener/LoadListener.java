package com.lorridor.finance.m1010.listener;

/**
 * Implemented by the host of the sliding price list: the drawer state, page title and market follow
 * the pages.
 */
public interface LoadListener {
    void setDrawerOpen(boolean open);

    void setPageTitle(String title);

    void setMarket(String market);
}
