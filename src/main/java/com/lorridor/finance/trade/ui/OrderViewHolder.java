package com.lorridor.finance.trade.ui;

import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

/**
 * Views of one order row (m2005_order_item), kept as the row's tag by OrderAdapter.
 */
class OrderViewHolder {

    final OrderAdapter adapter;
    TableLayout layout;
    TextView codeName;
    TextView orderId;
    TextView price;
    TextView orderPrice;
    TextView orderTime;
    TextView investment;
    TextView expiryTime;
    TextView payout;
    TextView payoutName;
    TextView nowPriceName;
    ImageView upDownIcon;
    TextView winLabel;

    OrderViewHolder(OrderAdapter adapter) {
        this.adapter = adapter;
    }
}
