/*
 * Read-only holder for one calendar event: every field except alarm has only a getter, so nothing
 * in this class changes them after the object is built. The alarm flag is the one value that code
 * can change, through setAlarm, and it starts false on each new object.
 */
package com.lorridor.finance.m1006.model;

/**
 * One event of the day calendar, as the server sends it; the alarm flag is local state kept by
 * CalendarFragment.
 */
public class CalendarItem {
    private String title;
    private String importance;
    private String previousValue;
    private String forecast;
    private String actual;
    private String time;
    private String countryCode;
    private long timestamp;
    private String duoImpact;
    private String kongImpact;
    private String zhongImpact;
    private String jiaoxiaoImpact;
    /**
     * Marked transient so Java serialisation, and any serialiser that honours the modifier,
     * neither writes nor reads it; the flag lives only in memory.
     */
    private transient boolean alarm;

    public String getTitle() {
        return title;
    }

    public String getImportance() {
        return importance;
    }

    public String getPreviousValue() {
        return previousValue;
    }

    public String getForecast() {
        return forecast;
    }

    public String getActual() {
        return actual;
    }

    public String getTime() {
        return time;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getDuoImpact() {
        return duoImpact;
    }

    public String getKongImpact() {
        return kongImpact;
    }

    public String getZhongImpact() {
        return zhongImpact;
    }

    public String getJiaoxiaoImpact() {
        return jiaoxiaoImpact;
    }

    public boolean hasAlarm() {
        return alarm;
    }

    public void setAlarm(boolean alarm) {
        this.alarm = alarm;
    }
}
