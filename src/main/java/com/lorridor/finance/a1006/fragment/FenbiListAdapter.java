/*
 * Shows Line_tick_Fragment's static rows as a list, one trade per row with its time and price,
 * coloured for day or night mode. The row count and contents are read from that shared static list
 * on every call, so the owner must change rows and then call notifyDataSetChanged for the list to
 * follow. getItem and getItemId carry no data, so row clicks must index rows directly.
 */
package com.lorridor.finance.a1006.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.a0000.view.ViewFinder;
import com.lorridor.finance.mxxxx.prefs.UserPrefs;

/**
 * 分笔交易自定义列表adapter
 * 
 * 
 * 
 */
class FenbiListAdapter extends BaseAdapter {

    final Line_tick_Fragment owner;

    FenbiListAdapter(Line_tick_Fragment owner) {
        this.owner = owner;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 首先判断convertView是否为空，如果不为空可以复用该convertView，不创建View，减少资源开销
        if (convertView == null) {
            // Inflated with a null parent, so the layout params of the item XML's root are not
            // applied.
            convertView = owner.layoutInflater.inflate(R.layout.a1006_fenbi_item, null);
        }
        TextView time = ViewFinder.find(convertView, R.id.fenbi_time);
        TextView price = ViewFinder.find(convertView, R.id.fenbi_price);
        View dividerLine = ViewFinder.find(convertView, R.id.divider_line);
        // 白天黑夜处理
        if (UserPrefs.isNightMode(owner.getActivity())) {
            price.setTextColor(owner.getResources().getColor(R.color.text_color_dark_black_night));
            dividerLine.setBackgroundResource(R.drawable.divider_bg_night);
        } else {
            price.setTextColor(owner.getResources().getColor(R.color.text_color_dark_black));
            dividerLine.setBackgroundResource(R.drawable.divider_bg);
        }

        // Concatenating with "" turns a missing key's null into the text "null" instead of
        // throwing.
        time.setText(Line_tick_Fragment.rows.get(position).get("time") + "");
        price.setText(Line_tick_Fragment.rows.get(position).get("fprice") + "");
        return convertView;
    }

    // 刷新列表
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = 0;
        // A null rows list counts as empty, so the list shows nothing until data is set.
        if (Line_tick_Fragment.rows != null) {
            count = Line_tick_Fragment.rows.size();
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

}
