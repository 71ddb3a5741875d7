/*
 * Lowers the take-profit by 1 on each click. It reads takeProfitEdit's current text and writes the formatted
 * result to both fragment.takeProfitPrice and takeProfitEdit.
 */
package com.lorridor.finance.trading.order;

import android.view.View;
import android.widget.Toast;

import com.lorridor.finance.trading.model.NumberFormats;

class TpCutListener implements View.OnClickListener {

    final LimitOpenFragment fragment;

    TpCutListener(LimitOpenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.takeProfitPrice = fragment.takeProfitEdit.getText().toString().trim();
        // An empty or lone "." input cannot be parsed, so a toast asks for a value and the stored
        // take-profit resets to "0.00". A value of exactly zero is refused with a toast.
        // Otherwise, for example, "8.25" becomes 7.25 before twoDecimals formatting.
        if (fragment.takeProfitPrice != null && !fragment.takeProfitPrice.equals("") && !fragment.takeProfitPrice.equals(".")) {
            Double tpPrice = Double.parseDouble(fragment.takeProfitPrice);
            if (tpPrice == 0.00) {
                Toast.makeText(fragment.getActivity(), "止盈价格已为零", Toast.LENGTH_SHORT).show();
            } else {
                fragment.takeProfitPrice = String.valueOf(NumberFormats.twoDecimals
                        .format(Math.max(tpPrice - 1, 0)));
                fragment.takeProfitEdit.setText(fragment.takeProfitPrice);
            }
        } else {
            Toast.makeText(fragment.getActivity(), "请输入止盈范围", Toast.LENGTH_SHORT).show();
            fragment.takeProfitPrice = "0.00";
        }
    }
}
