/*
 * Applies a date picked in the dialog to CalendarFragment. It stores the year, month and day,
 * reloads that date through updateDate, then checks the radio button whose calendar entry has the
 * same date.
 */
package com.lorridor.finance.m1006.fragment;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.RadioButton;

import java.util.Calendar;

class DateSetListener implements DatePickerDialog.OnDateSetListener {
    final CalendarFragment fragment;

    DateSetListener(CalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int y, int m, int d) {
        fragment.year = y;
        fragment.month = m;
        fragment.day = d;
        //获取日期数据
        fragment.updateDate(fragment.year, fragment.month, fragment.day);
        // calendars and radioGroup must each hold at least 20 items, with child i being the
        // RadioButton for calendars.get(i). The picker's month is zero-based like Calendar.MONTH,
        // so the two compare directly. A date outside these entries leaves the group unchanged.
        for (int i = 0; i < 20; i++) {
            if (y == fragment.calendars.get(i).get(Calendar.YEAR) && m == fragment.calendars.get(i).get(Calendar.MONTH) && d == fragment.calendars.get(i).get(Calendar.DAY_OF_MONTH)) {
                fragment.selectedIndex = -1;
                fragment.radioGroup.clearCheck();
                RadioButton rb = (RadioButton) fragment.radioGroup.getChildAt(i);
                rb.setChecked(true);
            }
        }
    }
}
