/*
 * Carries one alert message as a plain bean of five strings with getters and setters and no
 * checks; every field stays null until set.
 */
package com.lorridor.finance.market.data;

/**
 * A price-alert message as stored in the alert record and shown in the message box.
 */
public class AlertMsg {

    private String id;
    private String title;
    private String msg;
    /**
     * Kept as the string given; no date format is imposed or checked here.
     */
    private String time;
    private String alertType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAlertType() {
        return alertType;
    }

    public void setAlertType(String alertType) {
        this.alertType = alertType;
    }
}
