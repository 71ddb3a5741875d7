package com.lorridor.finance.a1006.fragment;

/**
 * Implemented by the activities hosting a price list: a chosen row opens the quote detail.
 */
public interface ParentTabListener {

    void openPriceDetail(String flag, String code, String name, String selected, String ex, String decimal,
            String last, String open, String high, String low, String lastclose, String updown, String updownrate,
            String time, String pStart, String pMiddle, String pEnd, String pDraw);
}
