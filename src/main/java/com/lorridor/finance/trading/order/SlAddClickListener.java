/*
 * Plus button for the limit-close stop-loss: it reads the trimmed field, adds 1, and writes the
 * two-decimal result back to both the field and stopLossPrice.
 */
package com.lorridor.finance.trading.order;

import android.view.View;
import android.widget.Toast;

import com.lorridor.finance.trading.model.NumberFormats;

/**
 * Limit close: raises the stop-loss by 1 on each click, as the limit-open steppers do.
 */
class SlAddClickListener implements View.OnClickListener {
	final LimitCloseFragment owner;

	SlAddClickListener(LimitCloseFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		String text = owner.slEdit.getText().toString().trim();
		// An empty field or a lone "." cannot be stepped, so the stop-loss is reset to "0.00",
		// meaning none.
		if (!text.equals("") && !text.equals(".")) {
			double value = Double.parseDouble(text);
			// Only exactly Double.MAX_VALUE is refused. Any smaller value is stepped.
			if (value == Double.MAX_VALUE) {
				Toast.makeText(owner.getActivity(), "止损价格已为最值", Toast.LENGTH_SHORT).show();
			} else {
				// For example, 12.50 becomes 13.50 after formatting with twoDecimals.
				owner.stopLossPrice = NumberFormats.twoDecimals.format(value + 1);
				owner.slEdit.setText(owner.stopLossPrice);
			}
		} else {
			Toast.makeText(owner.getActivity(), "请输入止损范围", Toast.LENGTH_SHORT).show();
			owner.stopLossPrice = "0.00";
		}
	}
}
