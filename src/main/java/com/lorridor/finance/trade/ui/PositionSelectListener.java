/*
 * Records the chosen spinner position as the selected order index, then sends message 3 so the
 * handler applies that entry's format, rate and profit rate.
 */
package com.lorridor.finance.trade.ui;

import android.view.View;
import android.widget.AdapterView;

class PositionSelectListener implements AdapterView.OnItemSelectedListener {

    final M2005MainA owner;

    PositionSelectListener(M2005MainA owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        owner.selectedOrderIndex = position;
        owner.handler.sendEmptyMessage(3);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
