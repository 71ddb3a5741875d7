/*
 * After each edit, sends the field's final text to the same AlertPriceA.afterTextChanged handler
 * that PriceInputWatcher uses, so both fields go through one handler.
 */
package com.lorridor.finance.price.ui;

import android.text.Editable;
import android.text.TextWatcher;

class RateInputWatcher implements TextWatcher {
    final AlertPriceA outer;

    RateInputWatcher(AlertPriceA alertPriceA) {
        this.outer = alertPriceA;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        outer.afterTextChanged(s);
    }
}
