/*
 * Holds one up/down order as a plain bean, filled by Gson from the server's order lists or through
 * setters on the order screen. Several accessors reach one field under different names: codeName
 * through getCodeName, getProductName and setName; orderPrice through setOrderPrice and
 * setOpenPrice; investment through getInvestment, getAmount and setAmount; payout through
 * setPotentialOutput. A write under one name therefore shows under the others. Prices and amounts
 * stay as the strings received, and getPeriod is the only value worked out here.
 */
package com.lorridor.finance.m2005.model;

import android.text.TextUtils;

/**
 * One up/down order: built by M2005MainA.placeOrder and sent by OrderPresenter.placeOrder, and
 * read back from the order server's lists (the fields carry the server's JSON names). Times are
 * unix seconds; direction 0 is up, 1 down. The order time and id are those the server gives.
 */
public class OrderRequest {
    private String orderId;
    private String code;
    private String codeName;
    private String typeCode;
    private String typeName;
    /**
     * An order built without setDirection goes out as up, since an int field starts at 0.
     */
    private int direction;
    /**
     * Stays null on a new order until a successful placeOrder copies the server's time in;
     * getPeriod returns "" meanwhile.
     */
    private String orderTime;
    private String expiryTime;
    private String orderPrice;
    private String currentPrice;
    private String expiryPrice;
    private String investment;
    private String payout;
    private String decimal;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCodeName() {
        return codeName;
    }

    public String getProductName() {
        return codeName;
    }

    public void setName(String name) {
        this.codeName = name;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getExpiryTime() {
        return expiryTime;
    }

    public void setExpiryTime(String expiryTime) {
        this.expiryTime = expiryTime;
    }

    /** Minutes from the order to its expiry, e.g. "15分钟"; "" while either time is unknown. */
    public String getPeriod() {
        // Null or empty times give "" instead of a parse error; a non-numeric time still makes
        // parseLong throw NumberFormatException.
        if (TextUtils.isEmpty(orderTime) || TextUtils.isEmpty(expiryTime)) {
            return "";
        }
        // Seconds are rounded up to whole minutes: 900 s gives (900 + 59) / 60 = 15, so "15分钟",
        // while 901 s gives 960 / 60 = 16.
        long secs = Long.parseLong(expiryTime) - Long.parseLong(orderTime);
        return ((secs + 59) / 60) + "分钟";
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    /**
     * Writes the same field as setOrderPrice; placeOrder sends this value as "openPrice".
     */
    public void setOpenPrice(String openPrice) {
        this.orderPrice = openPrice;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(String currentPrice) {
        this.currentPrice = currentPrice;
    }

    public String getExpiryPrice() {
        return expiryPrice;
    }

    public void setExpiryPrice(String expiryPrice) {
        this.expiryPrice = expiryPrice;
    }

    public String getInvestment() {
        return investment;
    }

    public String getAmount() {
        return investment;
    }

    /**
     * Amount and investment are one field; placeOrder sends it as "amount".
     */
    public void setAmount(String amount) {
        this.investment = amount;
    }

    public String getPayout() {
        return payout;
    }

    /**
     * The only setter of payout; Gson fills it from the list JSON without going through here.
     */
    public void setPotentialOutput(String potentialOutput) {
        this.payout = potentialOutput;
    }

    public String getDecimal() {
        return decimal;
    }

    public void setDecimal(String decimal) {
        this.decimal = decimal;
    }
}
