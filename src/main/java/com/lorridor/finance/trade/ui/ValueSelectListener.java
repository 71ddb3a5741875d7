package com.lorridor.finance.trade.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Stores the chosen spinner position as the activity's selected time index and sends no message,
 * so nothing is refreshed at selection time.
 */
class ValueSelectListener implements AdapterView.OnItemSelectedListener {

    final M2005MainA owner;

    ValueSelectListener(M2005MainA owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        owner.selectedTimeIndex = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
