/*
 * Read-only row for one release. All six fields are Strings with getters only, so actual, forecast
 * and previous stay as text, and the class never parses or computes them.
 */
package com.lorridor.finance.m1006.model;

/**
 * One US data release row.
 */
public class CalendarEvent {
    private String title;
    private String forecast;
    private String previous;
    private String actual;
    private String publishTime;
    private String nextPublishTime;

    public String getTitle() {
        return title;
    }

    public String getForecast() {
        return forecast;
    }

    public String getPrevious() {
        return previous;
    }

    public String getActual() {
        return actual;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getNextPublishTime() {
        return nextPublishTime;
    }
}
