/*
 * Keeps ExchangeDialog's converted amount in step with its editable one: after each edit the text
 * is parsed and converted with dialog.rate in the direction that dialog.swapped selects, and empty
 * input shows 0.
 */
package com.lorridor.finance.a1003.dialog;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorridor.finance.a0000.format.DecimalFormats;

class AmountTextWatcher implements TextWatcher {
    final ExchangeDialog dialog;

    AmountTextWatcher(ExchangeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        // Here s is the text before the edit, so this fires on the first keystroke into an empty
        // field; afterTextChanged then overwrites the 0.
        if ("".equals(s.toString()))
            dialog.toAmountView.setText("0");
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s == null || "".equals(s.toString())) {
            dialog.toAmountView.setText("0");
        } else {
            double amount;
            try {
                amount = Double.parseDouble(s.toString());
            } catch (NumberFormatException e) {
                dialog.toAmountView.setText("0");
                return;
            }
            // A zero rate gives Infinity or NaN here, not an exception.
            if (!dialog.swapped) {
                // Not swapped: 1000 at rate 650 gives 1000 * 100 / 650, about 153.85. Text that is
                // not a number shows 0.
                dialog.toAmountView.setText(DecimalFormats.decimal.format(amount
                        * 100 / dialog.rate));
            } else {
                // Swapped is the inverse, so 153.85 at rate 650 gives 153.85 * 650 / 100, about
                // 1000.
                dialog.toAmountView.setText(DecimalFormats.decimal.format(amount
                        * dialog.rate / 100));
            }
        }
    }
}
