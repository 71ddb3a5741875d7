/*
 * Copies each checked-state change of the attached toggle into AlertPriceA.change100Enabled, so
 * after the first toggle the flag matches the control.
 */
package com.lorridor.finance.price.ui;

import android.widget.CompoundButton;

class Change100CheckListener implements CompoundButton.OnCheckedChangeListener {
    final AlertPriceA outer;

    Change100CheckListener(AlertPriceA alertPriceA) {
        this.outer = alertPriceA;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        outer.change100Enabled = isChecked;
    }
}
