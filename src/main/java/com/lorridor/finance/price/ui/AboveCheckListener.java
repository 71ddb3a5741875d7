/*
 * Copies each checked-state change of the attached toggle into AlertPriceA.aboveEnabled, so after
 * the first toggle the flag matches the control.
 */
package com.lorridor.finance.price.ui;

import android.widget.CompoundButton;

class AboveCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AlertPriceA outer;

    AboveCheckListener(AlertPriceA alertPriceA) {
        this.outer = alertPriceA;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        outer.aboveEnabled = isChecked;
    }
}
