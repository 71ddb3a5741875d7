/*
 * List adapter for the trade history screen. It reads its rows from the activity's shared rows
 * list, where each row is a map of string fields keyed by names such as code, profitloss and
 * buysell. It binds those fields into recycled item views through a view holder, and the activity
 * calls notifyDataSetChanged after replacing the rows.
 */
package com.lorridor.finance.trading.tactivitys;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorridor.finance.R;

class HistoryAdapter extends BaseAdapter {
    final Tab_HistoryA activity;

    HistoryAdapter(Tab_HistoryA activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null rows list counts as zero items, so the list shows empty instead of throwing.
        return activity.rows != null ? activity.rows.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Item objects and ids are not used; getView reads activity.rows by position directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryViewHolder holder;
        // The layout is inflated and the child views are looked up only for a new row view. A
        // recycled view carries its holder in its tag, so findViewById runs once per view.
        if (convertView == null) {
            holder = new HistoryViewHolder(activity);
            convertView = activity.inflater.inflate(R.layout.t_ttradeitem, null);
            holder.codeText = convertView.findViewById(R.id.code_tv);

            holder.profitlossText = convertView.findViewById(R.id.profitloss_tv);
            holder.buysellText = convertView.findViewById(R.id.buysell_tv);
            holder.unitsText = convertView.findViewById(R.id.units_tv);
            holder.closepriceText = convertView.findViewById(R.id.closeprice_tv);
            holder.closetimeText = convertView.findViewById(R.id.closetime_tv);
            holder.ticketidText = convertView.findViewById(R.id.ticketid_tv);
            holder.commissionText = convertView.findViewById(R.id.commission_tv);
            convertView.setTag(holder);
        } else {
            holder = (HistoryViewHolder) convertView.getTag();
        }

        holder.codeText.setText((String) activity.rows.get(position).get("code"));

        String profitLoss = (String) activity.rows.get(position).get("profitloss");
        holder.profitlossText.setText(profitLoss);

        // The colour follows the sign. A strictly positive value gets the up colour, and zero or a
        // negative value gets the down colour; for example "0.00" parses to 0 and is shown in the
        // down colour.
        if (Double.parseDouble(profitLoss) > 0) {
            holder.profitlossText.setTextColor(activity.getResources().getColor(R.color.up_color));
        } else {
            holder.profitlossText.setTextColor(activity.getResources().getColor(R.color.down_color));
        }

        String buysell = (String) activity.rows.get(position).get("buysell");
        // Code "0" shows the buy label and "1" shows the sell label; any other value leaves the
        // label text as it was.
        if ("0".equals(buysell)) {
            holder.buysellText.setText("买");
        } else if ("1".equals(buysell)) {
            holder.buysellText.setText("卖");
        }

        holder.unitsText.setText((String) activity.rows.get(position).get("units"));
        holder.closepriceText.setText((String) activity.rows.get(position).get("closeprice"));
        holder.closetimeText.setText((String) activity.rows.get(position).get("closetime"));
        holder.ticketidText.setText((String) activity.rows.get(position).get("ticketid"));
        holder.commissionText.setText((String) activity.rows.get(position).get("commission"));

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
