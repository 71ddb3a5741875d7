/*
 * Steps the limit price up by one, reading the price edit and writing the formatted sum back to
 * both the owner's price and the edit; empty text or a lone dot only shows a toast.
 */
package com.lorridor.finance.trading.order;

import android.view.View;
import android.widget.Toast;

import com.lorridor.finance.trading.model.NumberFormats;

class LimitPriceIncrementListener implements View.OnClickListener {
	final LimitOpenFragment owner;
	
	LimitPriceIncrementListener(LimitOpenFragment pkg) {
		this.owner = pkg;
	}

	@Override
	public void onClick(View v) {
		owner.price = owner.priceEdit.getText().toString().trim();
		if ((owner.price != null) && (!owner.price.equals("")) && (!owner.price.equals("."))) {
			Double price = Double.parseDouble(owner.price);
			// The value compared is Double.MAX_VALUE, the largest double, and the step is refused
			// there.
			if (price.doubleValue() == 1.7976931348623157E308D) {
				Toast.makeText(this.owner.getActivity(), "已为价格最值", Toast.LENGTH_SHORT).show();
			} else {
				owner.price = String.valueOf(NumberFormats.twoDecimals.format(price.doubleValue() + 1.0D));
				owner.priceEdit.setText(owner.price);
			}
		} else {
			Toast.makeText(this.owner.getActivity(), "请输入 价格", Toast.LENGTH_SHORT).show();
		}
	}
}
