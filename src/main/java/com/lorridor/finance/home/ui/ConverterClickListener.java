/*
 * Swaps the converter activity's values on click, then sets its swapped flag back to false so the
 * default direction is restored.
 */
package com.lorridor.finance.home.ui;

import android.view.View;

class ConverterClickListener implements View.OnClickListener {

    final CurrencyConverterA activity;

    ConverterClickListener(CurrencyConverterA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.swapValues();
        activity.swapped = false;//兑换顺序调换后，再调整回默认顺序

    }
}
