/*
 * Click handler on a pending event's time badge that asks CalendarFragment to set an alarm at the
 * event's timestamp, using the event text.
 */
package com.lorridor.finance.m1006.fragment;

import android.view.View;
import android.widget.TextView;

class SetAlarmClickListener implements View.OnClickListener {
    final CalendarAdapter adapter;
    final TextView statusView;
    final long timestamp;
    final String eventText;

    SetAlarmClickListener(CalendarAdapter adapter, TextView statusView, long timestamp, String eventText) {
        this.adapter = adapter;
        this.statusView = statusView;
        this.timestamp = timestamp;
        this.eventText = eventText;
    }

    public void onClick(View v) {
        // Checked at click time, so a row whose status is no longer pending does nothing.
        if (statusView.getText().toString().equals("待公布")) {
            CalendarFragment.setAlarm(adapter.fragment, timestamp, eventText);
        }
    }
}
