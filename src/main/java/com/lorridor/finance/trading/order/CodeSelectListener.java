/*
 * Handles a spinner pick in LimitOpenFragment by switching to the code at that position and
 * reloading its limit point. It clears the price, stop-loss and take-profit inputs and resets
 * their stored values to "0.00". It then sends message 902 so the display refreshes for the new
 * instrument.
 */
package com.lorridor.finance.trading.order;

import android.view.View;
import android.widget.AdapterView;

class CodeSelectListener implements AdapterView.OnItemSelectedListener{

    final LimitOpenFragment fragment;

    CodeSelectListener(LimitOpenFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        fragment.productCode = fragment.codes[position];
        fragment.limitPoint = fragment.getLimitPoint(fragment.productCode);
        fragment.priceEdit.setText("");
        fragment.stopLossEdit.setText("");
        fragment.takeProfitEdit.setText("");
        fragment.addValue = "0.00";
        fragment.stopLossPrice = "0.00";
        fragment.takeProfitPrice = "0.00";
        LimitOpenFragment.postMessage(fragment, 902);

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
