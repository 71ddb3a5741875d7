/*
 * Steps the limit price down by one and stores the result in both the owner's price and the price
 * edit. It reads the edit fresh each time and shows a toast instead when the text is empty, a lone
 * dot or below one.
 */
package com.lorridor.finance.trading.order;

import android.view.View;
import android.widget.Toast;

import com.lorridor.finance.trading.model.NumberFormats;

class LimitPriceDecrementListener implements View.OnClickListener {
	final LimitOpenFragment owner;
	
	LimitPriceDecrementListener(LimitOpenFragment pkg) {
		this.owner = pkg;
	}

	@Override
	public void onClick(View v) {
		owner.price = owner.priceEdit.getText().toString().trim();
		if ((owner.price != null) && (!owner.price.equals("")) && (!owner.price.equals("."))) {
			Double price = Double.parseDouble(owner.price);
			// A price below one is refused, so a step can never go below zero.
			if (price.doubleValue() < 1.0D) {
				Toast.makeText(this.owner.getActivity(), "价格已为零", Toast.LENGTH_SHORT).show();
			} else {
				// For example 5.5 becomes 4.5, and exactly 1.0 becomes 0.0, each passed through
				// NumberFormats.twoDecimals before being stored.
				owner.price = String.valueOf(NumberFormats.twoDecimals.format(price.doubleValue() - 1.0D));
				owner.priceEdit.setText(owner.price);
			}
		} else {
			Toast.makeText(this.owner.getActivity(), "请输入 价格", Toast.LENGTH_SHORT).show();
		}
	}
}
