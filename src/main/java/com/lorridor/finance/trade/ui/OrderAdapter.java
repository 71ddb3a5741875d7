/*
 * Binds the host fragment's order list to list rows, reading orders, mode, inflater and presenter
 * from the host on every call. getView inflates a row and caches its child views in a holder tag,
 * or reuses a recycled row, then fills it. Mode 0 shows the current price and hides payout and
 * label; any other mode shows expiry price, payout and a gain or loss label. The shown price is
 * coloured by comparing it with the order price.
 */
package com.lorridor.finance.trade.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.lorridor.finance.R;

/**
 * 列表适配器
 */
class OrderAdapter extends BaseAdapter {

    final OrderFragment host;

    public OrderAdapter(OrderFragment host, Context context) {
        this.host = host;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem has no such guard and needs a valid position.
        return host.orders != null ? host.orders.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return host.orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        try {
            view = null;
            // Rows are bound only for a non-negative position in a non-empty list.
            if (position >= 0 && host.orders.size() > 0) {
                OrderViewHolder holder;
                // No recycled row: inflate one and look up each child once, keeping them in a
                // holder set as the row's tag so later reuse skips the lookups. If building the
                // holder throws, the bare row is returned unfilled.
                if (convertView == null) {
                    view = host.inflater.inflate(R.layout.m2005_order_item, null);
                    try {
                        holder = new OrderViewHolder(this);

                        holder.layout = view.findViewById(R.id.m2005_layout_order);
                        holder.codeName = view.findViewById(R.id.m2005_order_item_codename);
                        holder.orderId = view.findViewById(R.id.m2005_order_item_id);
                        holder.price = view.findViewById(R.id.m2005_order_item_price);
                        holder.orderPrice = view.findViewById(R.id.m2005_order_item_orderprice);
                        holder.orderTime = view.findViewById(R.id.m2005_order_item_ordertime);
                        holder.investment = view.findViewById(R.id.m2005_order_item_investment);
                        holder.expiryTime = view.findViewById(R.id.m2005_order_item_expirytime);
                        holder.payout = view.findViewById(R.id.m2005_order_item_payout);
                        holder.payoutName = view.findViewById(R.id.m2005_order_item_payout_name);
                        holder.nowPriceName = view.findViewById(R.id.m2005_order_item_nowprice_name);
                        holder.upDownIcon = view.findViewById(R.id.m2005_order_item_iv_up_down);
                        holder.winLabel = view.findViewById(R.id.m2005_order_win);
                        view.setTag(holder);
                    } catch (Exception e) {
                        return view;
                    }

                } else {
                    // A recycled row is expected to carry the holder tag set when it was inflated.
                    holder = (OrderViewHolder) convertView.getTag();
                    view = convertView;
                }

                try {
                    holder.codeName.setText(host.orders.get(position).getCodeName());
                    holder.orderId.setText(host.orders.get(position).getOrderId());
                    holder.orderPrice.setText(host.orders.get(position).getOrderPrice());
                    holder.orderTime.setText(host.presenter.formatTime(host.orders.get(position).getOrderTime(), "yy-MM-dd HH:mm"));

                    if (host.mode == 0) {
                        holder.price.setText(host.orders.get(position).getCurrentPrice());
                        holder.nowPriceName.setText("现价");
                        holder.payoutName.setVisibility(View.INVISIBLE);
                        holder.payout.setVisibility(View.INVISIBLE);
                        holder.winLabel.setVisibility(View.GONE);
                    } else {
                        holder.price.setText(host.orders.get(position).getExpiryPrice());
                        holder.nowPriceName.setText("到期");
                        holder.payoutName.setVisibility(View.VISIBLE);
                        holder.payout.setVisibility(View.VISIBLE);
                        holder.payout.setText(host.orders.get(position).getPayout());
                        holder.winLabel.setVisibility(View.VISIBLE);
                    }

                    // Direction 0 (up) shows the call icon; any other value shows the put icon.
                    if (host.orders.get(position).getDirection() == 0)
                        holder.upDownIcon.setImageDrawable(host.getResources().getDrawable(R.drawable.m2005_call_small_icon));
                    else
                        holder.upDownIcon.setImageDrawable(host.getResources().getDrawable(R.drawable.m2005_put_icon_small));

                    holder.investment.setText("$" + host.orders.get(position).getInvestment());
                    holder.expiryTime.setText(host.presenter.formatTime(host.orders.get(position).getExpiryTime(), "yy-MM-dd HH:mm"));

                    // An empty price skips colouring, leaving whatever colour and label the
                    // recycled row had. A price above the order price is red, equal or lower is
                    // green; in mode 1 the label also depends on direction, e.g. order 1.20, shown
                    // 1.25, direction 0 gives 盈 and direction 1 gives 损.
                    if (!(holder.price.getText().toString().equals(""))) {
                        // Both texts must parse as floats; a failure is swallowed by the catch
                        // below, leaving the row as already filled.
                        if (Float.parseFloat(holder.price.getText().toString()) > Float.parseFloat(holder.orderPrice.getText().toString())) {
                            holder.price.setTextColor(Color.RED);
                            if (host.mode == 1) {
                                if (host.orders.get(position).getDirection() == 0)
                                    holder.winLabel.setText("盈");
                                else
                                    holder.winLabel.setText("损");
                            }
                        } else {
                            holder.price.setTextColor(host.getResources().getColor(R.color.green_500));
                            if (host.mode == 1) {
                                if (host.orders.get(position).getDirection() == 0)
                                    holder.winLabel.setText("损");
                                else
                                    holder.winLabel.setText("盈");
                            }
                        }
                    }

                } catch (Exception e) {
                }
            }

        } catch (Exception e) {
            // Any failure outside the binding block returns the recycled row unchanged.
            view = convertView;
        }
        return view;
    }
}
