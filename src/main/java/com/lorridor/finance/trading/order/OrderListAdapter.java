/*
 * Presents PositionListFragment.positionRows as an expandable list in which every row is a group
 * with exactly one detail child. Both view builders read the row maps directly by index, since
 * getGroup and getChild return null, and they rebind recycled views on every call. Each group view
 * wires its pop_tv view to a fresh OrderCancelClickListener for that position, which is how a
 * cancel dialog is reached.
 */
package com.lorridor.finance.trading.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.trading.errors.InstrumentNames;
import com.lorridor.finance.trading.model.NumberFormats;

/**
 * An adapter class for pending order list view.
 */
class OrderListAdapter extends BaseExpandableListAdapter{
    final PositionListFragment fragment;
    private Context context;
    private LayoutInflater inflater;

    /**
     * 构造函数
     *
     * @param context 上下文对象
     */
    public OrderListAdapter(PositionListFragment pl, Context context) {
        fragment = pl;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        // A null list counts as empty, so the adapter can be attached before the first refresh.
        return fragment.positionRows == null ? 0 : fragment.positionRows.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // One child per group, so the i1 that getChildId returns is always 0.
        return 1;
    }

    @Override
    public Object getGroup(int i) {
        return null;
    }

    /**
     * 获取指定的子项对象
     *
     * @param i 父项位置
     * @param i1 子项位置
     * @return 子项对象
     */
    @Override
    public Object getChild(int i, int i1) {
        return null;
    }

    @Override
    public long getGroupId(int i) {
        // Ids are the rows' tickets, so they stay with their order when rows move between refreshes.
        return String.valueOf(fragment.positionRows.get(i).get("ticketid")).hashCode();
    }

    /**
     * 获取子项id
     *
     * @param i 父项位置
     * @param i1 子项位置
     * @return id
     */
    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        // Stable ids come from the ticket hashes in getGroupId, so rows sharing a ticket also
        // share an id.
        return true;
    }

    @Override
    public View getGroupView(final int position, boolean b, View view, ViewGroup viewGroup) {
        ChildViewHolder holder = null;
        // Views are inflated and looked up once, then found again through the tag on reuse.
        if (view == null) {
            holder = new ChildViewHolder(fragment);
            view = inflater.inflate(R.layout.t_list_group_order, null);
            holder.idView = view.findViewById(R.id.code_tv);
            holder.tradeIdView = view.findViewById(R.id.buysell_tv);
            holder.ticketIdView = view.findViewById(R.id.units);
            holder.orderTypeView = view.findViewById(R.id.limitprice_tv);
            holder.openTimeView = view.findViewById(R.id.pop_tv);
            view.setTag(holder);
        } else {
            holder = (ChildViewHolder)view.getTag();
        }

        // Keeping this view non-focusable stops it from taking focus away from the row, so group
        // clicks still expand the row while the view itself takes taps.
        holder.openTimeView.setFocusable(false);
        holder.openTimeView.setClickable(true);
        // A new listener is bound on every call, so a recycled view always acts on the row now at
        // this position.
        OrderCancelClickListener listener = new OrderCancelClickListener(fragment, position);
        holder.openTimeView.setOnClickListener(listener);
        holder.idView.setText(InstrumentNames.nameOf(fragment.getActivity(), fragment.marketCode, fragment.positionRows.get(position).get("code")));
        holder.orderTypeView.setText(fragment.positionRows.get(position).get("limitprice"));
        // Only "0" shows the buy label; any other value, including a missing one, shows the sell
        // label.
        String side = "0".equals(fragment.positionRows.get(position).get("buysell")) ? "买" : "卖";
        holder.tradeIdView.setText(side);
        String units = fragment.positionRows.get(position).get("units");
        // Parsing throws if units is absent or not numeric, so every row must carry it.
        units = "" + Integer.parseInt(NumberFormats.noDecimals.format(Double.parseDouble(units)));
        holder.ticketIdView.setText(units);

        return view;
    }

    @Override
    public View getChildView(final int i, int i1, boolean b, View view, ViewGroup viewGroup) {
        GroupViewHolder holder = null;
        if (view == null) {
            holder = new GroupViewHolder(fragment);
            view = inflater.inflate(R.layout.t_list_childitem_order, null);
            holder.codeView = view.findViewById(R.id.sl_tv);
            holder.buySellView = view.findViewById(R.id.ticketid_tv);
            holder.unitsView = view.findViewById(R.id.tp_tv);
            holder.openTimeView = view.findViewById(R.id.buysell_tv);
            holder.frozenMarginView = view.findViewById(R.id.units_tv);
            holder.frozenCommissionView = view.findViewById(R.id.opentime_tv);
            holder.limitPriceView = view.findViewById(R.id.limitprice_tv);
            holder.slView = view.findViewById(R.id.frozenmargin_tv);
            holder.tpView = view.findViewById(R.id.frozencommission_tv);

            view.setTag(holder);
        } else {
            holder = (GroupViewHolder)view.getTag();
        }

        // Each field goes to the view with the matching id: sl to sl_tv, ticketid to ticketid_tv,
        // tp to tp_tv, opentime to opentime_tv, and the frozen values to their own ids.
        holder.codeView.setText(fragment.positionRows.get(i).get("sl"));
        holder.buySellView.setText(fragment.positionRows.get(i).get("ticketid"));
        holder.unitsView.setText(fragment.positionRows.get(i).get("tp"));
        holder.frozenCommissionView.setText(fragment.positionRows.get(i).get("opentime"));
        holder.limitPriceView.setText(fragment.positionRows.get(i).get("limitprice"));
        holder.slView.setText(fragment.positionRows.get(i).get("frozenmargin"));
        holder.tpView.setText(fragment.positionRows.get(i).get("frozencommission"));
        // Side and units follow the same rules as in the group view.
        String side = "0".equals(fragment.positionRows.get(i).get("buysell")) ? "买" : "卖";
        holder.openTimeView.setText(side);
        String units = fragment.positionRows.get(i).get("units");
        units = "" + Integer.parseInt(NumberFormats.noDecimals.format(Double.parseDouble(units)));
        holder.frozenMarginView.setText(units);

        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

}
