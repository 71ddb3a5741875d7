/*
 * Click handler that does nothing, set on the time badges of published events.
 */
package com.lorridor.finance.m1006.fragment;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final CalendarAdapter adapter;

    EmptyClickListener(CalendarAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View v) {
    }
}
