/*
 * Share button handler that passes the row's summary text and its event time string to the
 * fragment's onSelectWithExtra.
 */
package com.lorridor.finance.m1006.fragment;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
    final CalendarAdapter adapter;
    final String summary;
    final int position;

    ShareClickListener(CalendarAdapter adapter, String summary, int position) {
        this.adapter = adapter;
        this.summary = summary;
        this.position = position;
    }

    public void onClick(View v) {
        // The time is read at click time from the adapter's current event list at the stored
        // position.
        adapter.fragment.onSelectWithExtra(summary, adapter.getEvent(position).getTime());
    }
}
