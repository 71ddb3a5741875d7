/*
 * Validates the limit order form on click and either shows the first failing rule as a toast or
 * calls the owner's placeOrder. Checks run in this order: units, price, stop loss and take profit
 * text, the price range, then the stop loss and take profit bounds. Each failure stops the checks
 * that follow it.
 */
package com.lorridor.finance.trading.order;

import android.view.View;
import android.widget.Toast;

class LimitSubmitListener implements View.OnClickListener {
	final LimitOpenFragment owner;

	LimitSubmitListener(LimitOpenFragment pkg) {
		this.owner = pkg;
	}

	@Override
	public void onClick(View v) {
		// units is "0" when LimitUnitsWatcher saw an empty edit.
		if ("0".equals(owner.units)) {
			Toast.makeText(this.owner.getActivity(), "手数不能为0", Toast.LENGTH_SHORT).show();
		} else if ((owner.price == null) || (Double.parseDouble(owner.price) == 0.0D)) {
			Toast.makeText(this.owner.getActivity(), "请填写价格", Toast.LENGTH_SHORT).show();
		} else if (".".equals(owner.stopLossEdit.getText().toString())) {
			Toast.makeText(this.owner.getActivity(), "止损价格格式异常", Toast.LENGTH_SHORT).show();
			owner.stopLossPrice = "0.00";
		} else if (".".equals(owner.takeProfitEdit.getText().toString())) {
			Toast.makeText(this.owner.getActivity(), "止盈价格格式异常", Toast.LENGTH_SHORT).show();
			owner.takeProfitPrice = "0.00";
		} else {
			String l = owner.lowBoundView.getText().toString();
			String h = owner.highBoundView.getText().toString();
			// Either bound still reading "0.00" means the range views are not filled yet, so no
			// comparison is attempted.
			if (("0.00".equals(l)) || ("0.00".equals(h))) {
				Toast.makeText(this.owner.getActivity(), "请等待价格范围初始化", Toast.LENGTH_SHORT).show();
			} else {
				// With low 10.00 and high 12.00, a price of 11 is refused, while 10, 12 or 9 are
				// accepted.
				Double low = Double.parseDouble(l);
				Double high = Double.parseDouble(h);
				Double price = Double.parseDouble(owner.price);
				// a limit price strictly inside the current price range is rejected
				if ((price < high) && (price > low)) {
					Toast.makeText(this.owner.getActivity(), "价格不符合条件", Toast.LENGTH_SHORT).show();
					return;
				}
				if (!owner.stopLossPrice.equals("0.00")) {
					Double slp = Double.parseDouble(owner.stopLossPrice);
					Double slnb = Double.parseDouble(owner.stopLossBoundView.getText().toString());
					// For a buy ("0") the stop loss must be strictly below its bound, and for a
					// sell ("1") strictly above; with a buy bound of 9.50, 9.50 is refused and
					// 9.40 passes.
					if (owner.side.equals("0")) {
						if ((slp > slnb) || (slp.doubleValue() == slnb.doubleValue())) {
							Toast.makeText(this.owner.getActivity(), "止损价格不符合条件", Toast.LENGTH_SHORT).show();
							return;
						}
					}
					else if ((owner.side.equals("1")) && 
							((slp < slnb) || (slp.doubleValue() == slnb.doubleValue()))) {
						Toast.makeText(this.owner.getActivity(), "止损价格不符合条件", Toast.LENGTH_SHORT).show();
						return;
					}
				}

				if (!owner.takeProfitPrice.equals("0.00")) {
					Double tpp = Double.parseDouble(owner.takeProfitPrice);
					Double tpnb = Double.parseDouble(owner.takeProfitBoundView.getText().toString());
					// Take profit runs the other way: strictly above its bound for a buy, strictly
					// below for a sell.
					if (owner.side.equals("0")) {
						if ((tpp < tpnb) || (tpp.doubleValue() == tpnb.doubleValue())) {
							Toast.makeText(this.owner.getActivity(), "止盈价格不符合条件", Toast.LENGTH_SHORT).show();
							return;
						}
					}
					else if ((owner.side.equals("1")) && 
							((tpp > tpnb) || (tpp.doubleValue() == tpnb.doubleValue()))) {
						Toast.makeText(this.owner.getActivity(), "止盈价格不符合条件", Toast.LENGTH_SHORT).show();
						return;
					}
				}

				// The stop loss and take profit checked above go with the order from the owner's fields.
				this.owner.placeOrder(owner.orderType, owner.productCode, owner.units, owner.price, owner.side, owner.username, owner.token);
			}
		}
	}
}
