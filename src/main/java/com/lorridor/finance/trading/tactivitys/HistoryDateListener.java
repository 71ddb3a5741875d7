/*
 * Date picker callback for the history screen. It stores the picked date on the activity, and only
 * when the formatted date differs from the current token does it make that the new token, reload
 * history for it and show it on the search button.
 */
package com.lorridor.finance.trading.tactivitys;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class HistoryDateListener implements DatePickerDialog.OnDateSetListener {
    final Tab_HistoryA activity;

    HistoryDateListener(Tab_HistoryA activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        activity.year = year;
        activity.month = month;
        activity.day = day;
        // Picking the same day again sends no new request.
        if (!activity.formatDate(activity.year, activity.month, activity.day).equals(activity.token)) {
            activity.token = activity.formatDate(activity.year, activity.month, activity.day);
            activity.loadHistory(activity.token);
            activity.searchButton.setText(activity.token);
        }
    }
}
