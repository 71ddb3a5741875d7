/*
 * Supplies the rows of AlertBoxA's price-alert list from its alertList, which is read afresh on
 * every call, so a newly assigned list shows after notifyDataSetChanged. Each row shows the
 * instrument name and the above, below and percentage-change thresholds, with a dash placeholder
 * for any threshold that is switched off.
 */
package com.lorridor.finance.price.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.market.data.AlertPrice;

class AlertListAdapter extends BaseAdapter {
    final AlertBoxA outer;

    public AlertListAdapter(AlertBoxA alertBoxA, Context context) {
        this.outer = alertBoxA;
    }

    @Override
    public Object getItem(int position) {
        return getAlertItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return outer.alertList == null ? 0 : outer.alertList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A negative position or an empty list returns a null view instead of a row.
        if (position < 0 || outer.alertList.size() <= 0) {
            convertView = null;
        } else {
            if (convertView == null) {
                convertView = outer.inflater.inflate(R.layout.a1006_alert_item, null);
            }

            TextView title_tv = convertView.findViewById(R.id.title_tv);
            TextView up_tv = convertView.findViewById(R.id.tv_up);
            TextView down_tv = convertView.findViewById(R.id.tv_down);
            TextView rate_tv = convertView.findViewById(R.id.tv_rate);

            title_tv.setText(getAlertItem(position).getName());
            // The state flag, not the stored value, decides what appears: a disabled threshold
            // prints "--" even when a value is stored.
            up_tv.setText(getAlertItem(position).getAlertAboveState() ? getAlertItem(
                    position)
                    .getAlertAbove() : "--");
            down_tv.setText(getAlertItem(position).getAlertBelowState() ? getAlertItem(
                    position)
                    .getAlertBelow() : "--");
            // Rate values get a percent sign appended, so a stored "5" shows as "5%" and a
            // disabled rate as "--%".
            rate_tv.setText(getAlertItem(position).getAlertChange100State() ? getAlertItem(
                    position)
                    .getAlertChange100() + "%" : "--%");
        }
        return convertView;
    }

    public AlertPrice getAlertItem(int position) {
        return outer.alertList.get(position);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
