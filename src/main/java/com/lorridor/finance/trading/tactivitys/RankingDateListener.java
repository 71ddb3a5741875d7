/*
 * Date picker callback for the ranking screen. It stores the picked date on the activity, and only
 * when the formatted date differs from the current keyword does it make that the new keyword,
 * reload the ranking for it and show it on the date button.
 */
package com.lorridor.finance.trading.tactivitys;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class RankingDateListener implements DatePickerDialog.OnDateSetListener {
    final RankingA activity;

    RankingDateListener(RankingA activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        activity.year = year;
        activity.month = month;
        activity.day = day;
        // Picking the same day again sends no new request.
        if (!activity.formatDate(activity.year, activity.month, activity.day).equals(activity.keyword)) {
            activity.keyword = activity.formatDate(activity.year, activity.month, activity.day);
            activity.loadRanking(activity.keyword);
            activity.adButton.setText(activity.keyword);
        }
    }
}
