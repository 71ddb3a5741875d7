package com.lorridor.finance.trading.order;

import android.view.View;
import android.widget.Toast;

/**
 * Limit close's submit: checks units and the stop-loss / take-profit against their bands (closing
 * by selling, "1", the stop-loss must lie below its band and the take-profit above; closing by
 * buying, the other way round), then sends the order for the position's ticket.
 */
class LimitSubmitClickListener implements View.OnClickListener {
	final LimitCloseFragment owner;

	LimitSubmitClickListener(LimitCloseFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if ("0".equals(owner.units)) {
			Toast.makeText(owner.getActivity(), "手数不能为0", Toast.LENGTH_SHORT).show();
			return;
		}
		if ("0.00".equals(owner.lastPrice)) {
			Toast.makeText(owner.getActivity(), "请等待价格范围初始化", Toast.LENGTH_SHORT).show();
			return;
		}
		if ("0.00".equals(owner.stopLossPrice) && "0.00".equals(owner.takeProfitPrice)) {
			Toast.makeText(owner.getActivity(), "请输入止损或止盈价格", Toast.LENGTH_SHORT).show();
			return;
		}
		boolean sell = "1".equals(owner.side);
		if (!"0.00".equals(owner.stopLossPrice)) {
			double sl = Double.parseDouble(owner.stopLossPrice);
			double bound = Double.parseDouble(owner.priceSlText.getText().toString());
			if (sell ? sl >= bound : sl <= bound) {
				Toast.makeText(owner.getActivity(), "止损价格不符合条件", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		if (!"0.00".equals(owner.takeProfitPrice)) {
			double tp = Double.parseDouble(owner.takeProfitPrice);
			double bound = Double.parseDouble(owner.priceTpText.getText().toString());
			if (sell ? tp <= bound : tp >= bound) {
				Toast.makeText(owner.getActivity(), "止盈价格不符合条件", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		owner.submitOrder(owner.action, owner.ticketId, owner.productCode, owner.units, owner.side, owner.lastPrice,
				owner.stopLossPrice, owner.token, owner.username, owner.marketCode);
	}
}
