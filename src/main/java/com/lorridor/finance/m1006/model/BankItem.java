/*
 * Read-only row: every field is a String with only a getter, and nothing in the class sets them,
 * so rates and CPI stay as received text, not numbers.
 */
package com.lorridor.finance.m1006.model;

/**
 * One central bank's rate decision row.
 */
public class BankItem {
    private String country;
    private String title;
    private String current;
    private String rate;
    private String cpi;
    private String forecast;
    private String previous;
    private String publishTime;
    /**
     * Time of the next decision, alongside publishTime for the current one.
     */
    private String nextPublishTime;

    public String getCountry() {
        return country;
    }

    public String getTitle() {
        return title;
    }

    public String getCurrent() {
        return current;
    }

    public String getRate() {
        return rate;
    }

    public String getCpi() {
        return cpi;
    }

    public String getForecast() {
        return forecast;
    }

    public String getPrevious() {
        return previous;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getNextPublishTime() {
        return nextPublishTime;
    }
}
