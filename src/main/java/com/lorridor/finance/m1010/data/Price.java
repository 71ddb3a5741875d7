/*
 * Holds one quote tile. Most fields have only getters, while exName, last, upDown and upDownRate
 * also have setters, so client code can fill or overwrite them after the response is read. decimal
 * is the one numeric field; prices and changes stay as strings.
 */
package com.lorridor.finance.m1010.data;

/**
 * One quote tile of the headline column; upDownRate and exName are filled on the client.
 */
public class Price {
    private String code;
    private String name;
    private String exName;
    /**
     * An int while every price is a String; this class does no rounding with it.
     */
    private int decimal;
    private String last;
    private String upDown;
    private String upDownRate;
    private String open;
    private String high;
    private String low;
    private String lastClose;
    private String quoteTime;
    private String start;
    private String middle;
    private String end;
    private String draw;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getExName() {
        return exName;
    }

    public void setExName(String exName) {
        this.exName = exName;
    }

    public int getDecimal() {
        return decimal;
    }

    public String getLast() {
        return last;
    }

    /**
     * Settable, unlike open, high, low and lastClose, so this value can change without building a
     * new Price.
     */
    public void setLast(String last) {
        this.last = last;
    }

    public String getUpDown() {
        return upDown;
    }

    public void setUpDown(String upDown) {
        this.upDown = upDown;
    }

    public String getUpDownRate() {
        return upDownRate;
    }

    public void setUpDownRate(String upDownRate) {
        this.upDownRate = upDownRate;
    }

    public String getOpen() {
        return open;
    }

    public String getHigh() {
        return high;
    }

    public String getLow() {
        return low;
    }

    public String getLastClose() {
        return lastClose;
    }

    public String getQuoteTime() {
        return quoteTime;
    }

    public String getStart() {
        return start;
    }

    public String getMiddle() {
        return middle;
    }

    public String getEnd() {
        return end;
    }

    public String getDraw() {
        return draw;
    }
}
