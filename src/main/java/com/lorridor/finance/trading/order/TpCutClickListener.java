/*
 * Minus button for the limit-close take-profit: it reads the trimmed field, subtracts 1, never
 * goes below zero, and writes the result back to the field and takeProfitPrice.
 */
package com.lorridor.finance.trading.order;

import android.view.View;
import android.widget.Toast;

import com.lorridor.finance.trading.model.NumberFormats;

/**
 * Limit close: lowers the take-profit by 1 on each click, as the limit-open steppers do.
 */
class TpCutClickListener implements View.OnClickListener {
	final LimitCloseFragment owner;

	TpCutClickListener(LimitCloseFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		String text = owner.tpEdit.getText().toString().trim();
		if (!text.equals("") && !text.equals(".")) {
			double value = Double.parseDouble(text);
			// Only an exact 0 is refused. A value such as 0.75 still steps down.
			if (value == 0) {
				Toast.makeText(owner.getActivity(), "止盈价格已为零", Toast.LENGTH_SHORT).show();
			} else {
				// Clamped at zero, so 0.75 gives "0.00", which the limit-close submit reads as no
				// take-profit.
				owner.takeProfitPrice = NumberFormats.twoDecimals.format(Math.max(value - 1, 0));
				owner.tpEdit.setText(owner.takeProfitPrice);
			}
		} else {
			Toast.makeText(owner.getActivity(), "请输入止盈范围", Toast.LENGTH_SHORT).show();
			owner.takeProfitPrice = "0.00";
		}
	}
}
