/*
 * Carries one quote from the quote server, which Gson maps from JSON through the SerializedName
 * keys, plus a colour state for each column of a list row. Every price stays a string; only
 * compare parses numbers, and only when a colour is asked for. Each colour getter returns the
 * state a setter stored. While that state is still -1, the getter derives the colour by comparing
 * the column's price with the last close, or the change with zero. The change and change-rate
 * setters, for text and background alike, all write the single updownState, so the last call
 * decides both columns.
 */
package com.lorridor.finance.market.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One quote, as the quote server sends it (JSON keys in {@link SerializedName}): prices are text,
 * quotetime is unix seconds, spare3 the volume, spare4 the number of decimals ("0"-"4"), buy/sell the
 * dealing prices. The list rows keep, per column, a colour state: 0 up, 1 down, 2 flat against the
 * last close; the setters of the list (set*TextState, set*BgState) and the getters of its adapter
 * (get*ColorIndex) share one value per column. Until a live quote sets them they follow the prices.
 */
public class PriceData implements Serializable {

    /**
     * Gson fills these fields by the SerializedName keys, not by the Java names. Renaming a field
     * keeps parsing working, while editing a SerializedName value changes which JSON key fills it.
     */
    @SerializedName("code")
    private String priceCode;
    @SerializedName("name")
    private String priceName;
    @SerializedName("excode")
    private String priceExcode;
    @SerializedName("last")
    private String priceLast;
    @SerializedName("open")
    private String priceOpen;
    @SerializedName("high")
    private String priceHigh;
    @SerializedName("low")
    private String priceLow;
    @SerializedName("lastclose")
    private String priceLastClose;
    @SerializedName("close")
    private String priceClose;
    @SerializedName("updown")
    private String priceUpdown;
    @SerializedName("updownrate")
    private String priceUpdownRate;
    @SerializedName("average")
    private String priceAverage;
    @SerializedName("spare3")
    private String priceSpare3;
    /**
     * The decimal count as text; getDecimal and getDigits both return this same field.
     */
    @SerializedName("spare4")
    private String priceSpare4;
    @SerializedName("quotetime")
    private String priceQuoteTime;
    @SerializedName("p_start")
    private String pStart;
    @SerializedName("p_middle")
    private String pMiddle;
    @SerializedName("p_end")
    private String pEnd;
    @SerializedName("p_draw")
    private String pDraw;
    /**
     * The buy and sell prices land in dataH and dataI.
     */
    @SerializedName("buy")
    private String dataH;
    @SerializedName("sell")
    private String dataI;

    /**
     * Has no SerializedName, so Gson can only match it by its field name. Otherwise it starts
     * false until setActive is called.
     */
    private boolean active;
    /**
     * -1 means no state is stored, so the matching colour getter derives the colour from the
     * prices. Any value of 0 or more is returned as it stands until another setter call replaces
     * it. The eleven state setters all write into these five fields.
     */
    private int lastState = -1, updownState = -1, openState = -1, highState = -1, lowState = -1;

    public String getPriceCode() {
        return priceCode;
    }

    public void setPriceCode(String priceCode) {
        this.priceCode = priceCode;
    }

    public String getPriceName() {
        return priceName;
    }

    public void setPriceName(String priceName) {
        this.priceName = priceName;
    }

    public String getPriceExcode() {
        return priceExcode;
    }

    public void setPriceExcode(String priceExcode) {
        this.priceExcode = priceExcode;
    }

    public String getPriceLast() {
        return priceLast;
    }

    public void setPriceLast(String priceLast) {
        this.priceLast = priceLast;
    }

    public String getPriceOpen() {
        return priceOpen;
    }

    public void setPriceOpen(String priceOpen) {
        this.priceOpen = priceOpen;
    }

    public String getPriceHigh() {
        return priceHigh;
    }

    public void setPriceHigh(String priceHigh) {
        this.priceHigh = priceHigh;
    }

    public String getPriceLow() {
        return priceLow;
    }

    public void setPriceLow(String priceLow) {
        this.priceLow = priceLow;
    }

    public String getPriceLastClose() {
        return priceLastClose;
    }

    public void setPriceLastClose(String priceLastClose) {
        this.priceLastClose = priceLastClose;
    }

    public void setPriceClose(String priceClose) {
        this.priceClose = priceClose;
    }

    public String getPriceUpdown() {
        return priceUpdown;
    }

    public void setPriceUpdown(String priceUpdown) {
        this.priceUpdown = priceUpdown;
    }

    public String getPriceUpdownRate() {
        return priceUpdownRate;
    }

    public void setPriceUpdownRate(String priceUpdownRate) {
        this.priceUpdownRate = priceUpdownRate;
    }

    public String getPriceAverage() {
        return priceAverage;
    }

    public void setPriceAverage(String priceAverage) {
        this.priceAverage = priceAverage;
    }

    public String getPriceSpare3() {
        return priceSpare3;
    }

    public void setPriceSpare3(String priceSpare3) {
        this.priceSpare3 = priceSpare3;
    }

    public String getPriceSpare4() {
        return priceSpare4;
    }

    public void setPriceSpare4(String priceSpare4) {
        this.priceSpare4 = priceSpare4;
    }

    public String getPriceQuoteTime() {
        return priceQuoteTime;
    }

    public void setPriceQuoteTime(String priceQuoteTime) {
        this.priceQuoteTime = priceQuoteTime;
    }

    public String getPStart() {
        return pStart;
    }

    public String getPMiddle() {
        return pMiddle;
    }

    public String getPEnd() {
        return pEnd;
    }

    public String getPDraw() {
        return pDraw;
    }

    public String getDataH() {
        return dataH;
    }

    public void setDataH(String dataH) {
        this.dataH = dataH;
    }

    public String getDataI() {
        return dataI;
    }

    public void setDataI(String dataI) {
        this.dataI = dataI;
    }

    /** The code, as the trading screens call it. */
    public String getCode() {
        return priceCode;
    }

    /** The number of decimals ("0"-"4"), as the trading screens call it: spare4. */
    public String getDecimal() {
        return priceSpare4;
    }

    /**
     * Same value as getDecimal; both read spare4.
     */
    public String getDigits() {
        return priceSpare4;
    }

    /** True once a live quote has changed this row (the row is highlighted). */
    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setLastState(int state) {
        lastState = state;
    }

    public void setUpdownTextState(int state) {
        updownState = state;
    }

    /**
     * A column's text and background states share one field, so setting either one overwrites the
     * other.
     */
    public void setUpdownBgState(int state) {
        updownState = state;
    }

    /**
     * The rate column writes updownState too, and getUpdownColorIndex serves both change columns.
     */
    public void setRateTextState(int state) {
        updownState = state;
    }

    public void setRateBgState(int state) {
        updownState = state;
    }

    public void setOpenTextState(int state) {
        openState = state;
    }

    public void setOpenBgState(int state) {
        openState = state;
    }

    public void setHighTextState(int state) {
        highState = state;
    }

    public void setHighBgState(int state) {
        highState = state;
    }

    public void setLowTextState(int state) {
        lowState = state;
    }

    public void setLowBgState(int state) {
        lowState = state;
    }

    /**
     * Returns the stored state, or else compares last with last close. For example, last "3.50"
     * against last close "3.20" gives 0 (up).
     */
    public int getLastColorIndex() {
        return lastState >= 0 ? lastState : compare(priceLast, priceLastClose);
    }

    /** The change and change % columns. */
    public int getUpdownColorIndex() {
        // The change is compared with zero, not with the last close: updown "-0.8" gives 1 (down),
        // and "0" gives 2 (flat).
        return updownState >= 0 ? updownState : compare(priceUpdown, "0");
    }

    public int getOpenColorIndex() {
        return openState >= 0 ? openState : compare(priceOpen, priceLastClose);
    }

    public int getHighColorIndex() {
        return highState >= 0 ? highState : compare(priceHigh, priceLastClose);
    }

    public int getLowColorIndex() {
        return lowState >= 0 ? lowState : compare(priceLow, priceLastClose);
    }

    /** The highlight of a changed row follows the last price. */
    public int getHighlightIndex() {
        // Reads the same state as the last-price column, so setLastState also changes the
        // highlight.
        return getLastColorIndex();
    }

    /** 0 when value is above reference, 1 below, 2 equal or not a number. */
    static int compare(String value, String reference) {
        // A null string makes parseDouble throw NullPointerException and a non-numeric one
        // NumberFormatException. Both are RuntimeExceptions, caught below and read as flat (2).
        try {
            int c = Double.compare(Double.parseDouble(value), Double.parseDouble(reference));
            // Maps the sign of Double.compare onto the colour index. Numerically equal texts such
            // as "1.0" and "1" count as flat.
            return c > 0 ? 0 : c < 0 ? 1 : 2;
        } catch (RuntimeException e) {
            return 2;
        }
    }
}
