/*
 * Plus button for the limit-close take-profit: it reads the trimmed field, adds 1, and writes the
 * two-decimal result back to both the field and takeProfitPrice.
 */
package com.lorridor.finance.trading.order;

import android.view.View;
import android.widget.Toast;

import com.lorridor.finance.trading.model.NumberFormats;

/**
 * Limit close: raises the take-profit by 1 on each click, as the limit-open steppers do.
 */
class TpAddClickListener implements View.OnClickListener {
	final LimitCloseFragment owner;

	TpAddClickListener(LimitCloseFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		String text = owner.tpEdit.getText().toString().trim();
		// An empty field or a lone "." cannot be stepped, so the take-profit is reset to "0.00",
		// meaning none.
		if (!text.equals("") && !text.equals(".")) {
			double value = Double.parseDouble(text);
			// Only exactly Double.MAX_VALUE is refused. For example, 20.00 steps to 21.00.
			if (value == Double.MAX_VALUE) {
				Toast.makeText(owner.getActivity(), "止盈价格已为最值", Toast.LENGTH_SHORT).show();
			} else {
				owner.takeProfitPrice = NumberFormats.twoDecimals.format(value + 1);
				owner.tpEdit.setText(owner.takeProfitPrice);
			}
		} else {
			Toast.makeText(owner.getActivity(), "请输入止盈范围", Toast.LENGTH_SHORT).show();
			owner.takeProfitPrice = "0.00";
		}
	}
}
