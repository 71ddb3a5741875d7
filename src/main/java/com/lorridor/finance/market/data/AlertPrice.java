/*
 * Holds a user's price alert on one instrument: the instrument's name, code, type, last price,
 * exchange key and decimals, plus three thresholds (above, below and change), each paired with its
 * own boolean switch. Being Serializable, a whole alert can be put in an Intent or Bundle extra.
 * Nothing here checks or defaults a value, so strings start null and switches start false.
 */
package com.lorridor.finance.market.data;

import java.io.Serializable;

/**
 * A price alert on one instrument: key is its exchange, df its decimals; a threshold of "0" is off.
 */
public class AlertPrice implements Serializable {

    private String name;
    private String code;
    private String type;
    /**
     * Kept as a string, exactly as given, with no rounding to df decimals.
     */
    private String price;
    private String key;
    private String df;
    private String alertAbove;
    private String alertBelow;
    private String alertChange100;
    /**
     * The switches are stored apart from the thresholds and nothing here ties them together, so a
     * switch can be true while its threshold is null or "0".
     */
    private boolean alertChange100State;
    private boolean alertBelowState;
    private boolean alertAboveState;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDf() {
        return df;
    }

    public void setDf(String df) {
        this.df = df;
    }

    public String getAlertAbove() {
        return alertAbove;
    }

    public void setAlertAbove(String alertAbove) {
        this.alertAbove = alertAbove;
    }

    public String getAlertBelow() {
        return alertBelow;
    }

    public void setAlertBelow(String alertBelow) {
        this.alertBelow = alertBelow;
    }

    public String getAlertChange100() {
        return alertChange100;
    }

    public void setAlertChange100(String alertChange100) {
        this.alertChange100 = alertChange100;
    }

    /**
     * Boolean getters here are named get… rather than is…, so tools that follow the JavaBeans
     * naming for booleans may not find these properties.
     */
    public boolean getAlertAboveState() {
        return alertAboveState;
    }

    public void setAlertAboveState(boolean alertAboveState) {
        this.alertAboveState = alertAboveState;
    }

    public boolean getAlertBelowState() {
        return alertBelowState;
    }

    public void setAlertBelowState(boolean alertBelowState) {
        this.alertBelowState = alertBelowState;
    }

    public boolean getAlertChange100State() {
        return alertChange100State;
    }

    public void setAlertChange100State(boolean alertChange100State) {
        this.alertChange100State = alertChange100State;
    }
}
