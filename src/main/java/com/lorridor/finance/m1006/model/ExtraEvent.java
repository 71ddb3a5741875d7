package com.lorridor.finance.m1006.model;

/**
 * An extra row of the day calendar (holidays, speeches and the like).
 */
public class ExtraEvent {
    private String importance;
    private String country;
    private String name;
    private String value;
    private String time;

    public String getImportance() {
        return importance;
    }

    public String getCountry() {
        return country;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getTime() {
        return time;
    }
}
