package com.lorridor.finance.m1006.model;

import java.util.ArrayList;

/**
 * Reply of the calendar-by-day request: the day's events and its extra rows; code "0" is success.
 */
public class CalendarData {
    public String code;
    public String msg;
    public ArrayList<CalendarItem> data;
    public ArrayList<ExtraEvent> extra;
}
