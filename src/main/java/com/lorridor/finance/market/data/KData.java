/*
 * Holds one K-line bar as plain text fields with getters and setters. No field is parsed or
 * checked here, so callers convert the price and volume strings themselves. A field that was never
 * set reads as null.
 */
package com.lorridor.finance.market.data;

import java.io.Serializable;

/**
 * One K-line bar: date "yyyy-MM-dd HH:mm", timeLong in unix seconds, prices and volume as text.
 */
public class KData implements Serializable {

    private String date;
    /**
     * Unix seconds kept as text, beside the formatted date; nothing in this class keeps the two in
     * step.
     */
    private String timeLong;
    private String open;
    private String high;
    private String low;
    private String close;
    private String volume;
    /**
     * Average price of the bar, kept as text like the other prices.
     */
    private String average;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTimeLong() {
        return timeLong;
    }

    public void setTimeLong(String timeLong) {
        this.timeLong = timeLong;
    }

    public String getOpen() {
        return open;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public String getHigh() {
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public String getLow() {
        return low;
    }

    public void setLow(String low) {
        this.low = low;
    }

    public String getClose() {
        return close;
    }

    public void setClose(String close) {
        this.close = close;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getAverage() {
        return average;
    }

    public void setAverage(String average) {
        this.average = average;
    }
}
