/*
 * Minus button for the limit-close stop-loss: it reads the trimmed field, subtracts 1, never goes
 * below zero, and writes the result back to the field and stopLossPrice.
 */
package com.lorridor.finance.trading.order;

import android.view.View;
import android.widget.Toast;

import com.lorridor.finance.trading.model.NumberFormats;

/**
 * Limit close: lowers the stop-loss by 1 on each click, as the limit-open steppers do.
 */
class SlCutClickListener implements View.OnClickListener {
	final LimitCloseFragment owner;

	SlCutClickListener(LimitCloseFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		String text = owner.slEdit.getText().toString().trim();
		if (!text.equals("") && !text.equals(".")) {
			double value = Double.parseDouble(text);
			// Only an exact 0 is refused. For example, 0.40 still steps down and is clamped.
			if (value == 0) {
				Toast.makeText(owner.getActivity(), "止损价格已为零", Toast.LENGTH_SHORT).show();
			} else {
				// Math.max clamps at zero, so 0.40 gives "0.00", which submit then reads as no
				// stop-loss.
				owner.stopLossPrice = NumberFormats.twoDecimals.format(Math.max(value - 1, 0));
				owner.slEdit.setText(owner.stopLossPrice);
			}
		} else {
			Toast.makeText(owner.getActivity(), "请输入止损范围", Toast.LENGTH_SHORT).show();
			owner.stopLossPrice = "0.00";
		}
	}
}
