/*
 * After each edit, hands the watched field's final text to AlertPriceA.afterTextChanged. The
 * before and during callbacks are left empty, so only the completed text is handled.
 */
package com.lorridor.finance.price.ui;

import android.text.Editable;
import android.text.TextWatcher;

class PriceInputWatcher implements TextWatcher {
    final AlertPriceA outer;

    PriceInputWatcher(AlertPriceA alertPriceA) {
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
