package com.lorridor.finance.trade.ui;

import android.text.Editable;
import android.text.TextWatcher;

class AmountTextWatcher implements TextWatcher {

    final M2005MainA owner;

    AmountTextWatcher(M2005MainA owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each setText below fires this watcher again, so leading zeros or dashes are stripped one
        // per pass.
        if (s != null && !owner.investmentEdit.getText().toString().equals("") ) {
            if (s.toString().startsWith("0")) {
                owner.investmentEdit.setText(s.toString().replaceFirst("0", ""));
            }

            if (s.toString().startsWith("-")) {
                owner.investmentEdit.setText(s.toString().replaceFirst("-", ""));
            }

            // Caps input by digit count: anything with more characters than the balance string is
            // replaced by the balance. A balance of 0 is not: its lone 0 would be stripped and the
            // default 25 set again; the order checks refuse 25 above the balance.
            if (s.toString().length() > String.valueOf(owner.balance).length() && !"0".equals(owner.balance)) {
                owner.investmentEdit.setText(String.valueOf((int) Float.parseFloat(owner.balance)));
            }

            owner.updateProfit();
        } else {
            // An empty amount falls back to the default of 25.
            owner.investmentEdit.setText("25");
        }
    }
}
