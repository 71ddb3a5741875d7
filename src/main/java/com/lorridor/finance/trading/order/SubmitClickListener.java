/*
 * Checks the market order before sending it. Units of "0" shows a toast that the lot count cannot
 * be 0, and a null price shows one asking to wait for the price. Otherwise placeOrder receives the
 * owner's order fields.
 */
package com.lorridor.finance.trading.order;

import android.view.View;
import android.widget.Toast;

class SubmitClickListener implements View.OnClickListener {
    final MarketOpenFragment owner;

    SubmitClickListener(MarketOpenFragment owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        String volume = owner.units;
        if ("0".equals(volume)) {
            Toast.makeText(owner.getActivity(), "手数不能为0", Toast.LENGTH_SHORT).show();
        } else if (owner.price == null) {
            Toast.makeText(owner.getActivity(), "等待价格初始化", Toast.LENGTH_SHORT).show();
        } else {
            owner.placeOrder(owner.orderType, owner.productCode, volume, owner.price, owner.side, owner.username, owner.token);
        }
    }
}
