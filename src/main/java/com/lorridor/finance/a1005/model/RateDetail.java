package com.lorridor.finance.a1005.model;

/**
 * The home notice: its text and the page it opens.
 */
public class RateDetail {
    public String text;
    public String url;
}
