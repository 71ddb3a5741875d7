/*
 * Binds the PositionFragment's order list to an expandable list. Each order is one group row
 * summarising it, with exactly one child row showing its full details. Both row builders read
 * string fields by key from the order map at fragment.orders[groupPosition] and reuse inflated
 * rows through a view holder kept in the view's tag. Both map a "buysell" value of "0" to buy and
 * anything else to sell. In each group row, the view held in the tp field passes clicks to a
 * ClosePositionClickListener built with that row's group index.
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

import java.util.Map;

class PositionListAdapter extends BaseExpandableListAdapter {

    /**
     * Read on every call rather than copied, so a new or changed fragment.orders shows up on the
     * next notifyDataSetChanged.
     */
    final PositionFragment fragment;
    private Context context;
    private LayoutInflater inflater;

    public PositionListAdapter(PositionFragment fragment, Context context){
        this.fragment = fragment;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        // A null order list counts as empty, so no groups are shown until orders exist.
        return fragment.orders == null ? 0 : fragment.orders.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every order has exactly one detail child, whatever the group.
        int total = 1; return  total;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // The view methods read fragment.orders directly, so no item object is exposed through
        // these accessors.
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The group id is the order's ticket, so an expanded order stays expanded when rows move;
        // the child id is the child index, which is always 0 here because each group has one child.
        return String.valueOf(fragment.orders.get(groupPosition).get("ticketid")).hashCode();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        OrderHolder holder = null;
        // A new row is inflated and its views looked up once. Recycled rows carry the same holder
        // in their tag, so the lookups are skipped.
        if(convertView==null){
            holder = new OrderHolder(fragment);
            convertView = inflater.inflate(R.layout.t_list_group, null);
            holder.code =convertView.findViewById(R.id.code_tv);
            holder.buySell = convertView.findViewById(R.id.buysell_tv);
            holder.units = convertView.findViewById(R.id.units);
            holder.limitPrice = convertView.findViewById(R.id.keepprice_tv);
            holder.pop = convertView.findViewById(R.id.lastprice_tv);
            holder.sl = convertView.findViewById(R.id.floatpl_tv);
            // The field names do not match the view ids: pop holds lastprice_tv, sl holds
            // floatpl_tv and tp holds pop_tv. The setText calls below follow the fields, not the
            // ids.
            holder.tp = convertView.findViewById(R.id.pop_tv);
            convertView.setTag(holder);
        }else{
            holder = (OrderHolder) convertView.getTag();
        }
        // The clickable child is made non-focusable so the row itself still gets expand and
        // collapse clicks. A new listener is set on every bind because a recycled row may now show
        // a different group index.
        holder.tp.setFocusable(false);
        holder.tp.setClickable(true);
        holder.tp.setOnClickListener(new ClosePositionClickListener(fragment, groupPosition));

        // The raw code is turned into a display name by InstrumentNames, using the fragment's
        // market code.
        holder.code.setText(InstrumentNames.getName(fragment.getActivity(), fragment.marketCode, fragment.orders.get(groupPosition).get("code")));
        holder.limitPrice.setText(fragment.orders.get(groupPosition).get("keepprice"));
        holder.pop.setText(fragment.orders.get(groupPosition).get("lastprice"));
        holder.sl.setText(fragment.orders.get(groupPosition).get("floatpl"));
        String buySell = "";
        // Only "0" shows 买 (buy). Any other value, including a missing key, shows 卖 (sell).
        if("0".equals(fragment.orders.get(groupPosition).get("buysell"))){
            buySell = "买";
        }else{
            buySell = "卖";
        }
        holder.buySell.setText(buySell);
        String units = fragment.orders.get(groupPosition).get("units");
        // Units arrive as a decimal string and are parsed, formatted with no decimals and parsed
        // again as an int, so "5.00" shows as "5". A null or non-numeric value throws here.
        units = ""+Integer.parseInt(NumberFormats.noDecimals.format(Double.parseDouble(units)));
        holder.units.setText(units);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        PositionDetailHolder holder = null;
        // Uses the same holder-in-tag reuse as the group row, with PositionDetailHolder.
        if(convertView==null){
            holder = new PositionDetailHolder(fragment);
            convertView = inflater.inflate(R.layout.t_list_childitem, null);
            holder.slTv = convertView.findViewById(R.id.sl_tv);
            holder.ticketIdTv = convertView.findViewById(R.id.ticketid_tv);
            holder.tpTv = convertView.findViewById(R.id.tp_tv);
            holder.buySellTv = convertView.findViewById(R.id.buysell_tv);
            holder.keepPriceTv = convertView.findViewById(R.id.keepprice_tv);
            holder.floatPlTv = convertView.findViewById(R.id.floatpl_tv);
            holder.unitsTv = convertView.findViewById(R.id.units_tv);
            holder.usedMarginTv = convertView.findViewById(R.id.usedmargin_tv);
            holder.lastPriceTv = convertView.findViewById(R.id.lastprice_tv);
            holder.earnResCoefTv= convertView.findViewById(R.id.earnrescoef_tv);
            holder.openTimeTv = convertView.findViewById(R.id.opentime_tv);
            holder.limitPriceTv = convertView.findViewById(R.id.limitprice_tv);
            convertView.setTag(holder);
        }else{
            holder = (PositionDetailHolder) convertView.getTag();
        }
        // Each detail value is shown as the raw string from the same order map the group row uses.
        holder.slTv.setText(fragment.orders.get(groupPosition).get("sl"));
        holder.ticketIdTv.setText(fragment.orders.get(groupPosition).get("ticketid"));
        holder.tpTv.setText(fragment.orders.get(groupPosition).get("tp"));
        holder.keepPriceTv.setText(fragment.orders.get(groupPosition).get("keepprice"));
        holder.floatPlTv.setText(fragment.orders.get(groupPosition).get("floatpl"));
        holder.usedMarginTv.setText(fragment.orders.get(groupPosition).get("usedmargin"));
        holder.lastPriceTv.setText(fragment.orders.get(groupPosition).get("lastprice"));
        holder.earnResCoefTv.setText(fragment.orders.get(groupPosition).get("earnrstcoef"));
        holder.openTimeTv.setText(fragment.orders.get(groupPosition).get("opentime"));
        holder.limitPriceTv.setText(fragment.orders.get(groupPosition).get("limitprice"));
        String buySell = "";
        if("0".equals(fragment.orders.get(groupPosition).get("buysell"))){
            buySell = "买";
        }else{
            buySell = "卖";
        }
        holder.buySellTv.setText(buySell);
        String units = fragment.orders.get(groupPosition).get("units");
        // Uses the same unit conversion as the group row, so both rows show identical whole-number
        // units.
        units = ""+Integer.parseInt(NumberFormats.noDecimals.format(Double.parseDouble(units)));
        holder.unitsTv.setText(units);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are selectable so their clicks reach the list.
        return true;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
