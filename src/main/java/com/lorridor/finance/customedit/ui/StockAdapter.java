/*
 * Supplies the rows for the edit list. It is an ArrayAdapter over the activity's stockList, so its
 * insert and remove calls change that same list. Each row shows a quote name, coloured for day or
 * night mode.
 */
package com.lorridor.finance.customedit.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.a1004.model.Quote;
import com.lorridor.finance.mxxxx.prefs.UserPrefs;

class StockAdapter extends ArrayAdapter<Quote>
{
    final EditCustomDragA activity;

    StockAdapter(EditCustomDragA p0)
    {
        // Requires stockList to be loaded already; see the order of steps in onCreate.
        super(p0, R.layout.a1004_edit_custom_item, p0.stockList);

        activity = p0;
    }

    @Override
    public View getView(int index, View view, ViewGroup viewgroup)
    {
        View itemView;
        itemView = view;
        // Reuses a recycled row when the list provides one, and inflates the item layout only when
        // it does not.
        if (itemView == null)
            itemView = activity.getLayoutInflater().inflate(R.layout.a1004_edit_custom_item, viewgroup, false);

        TextView textView = itemView.findViewById(R.id.txt_edit_stock_name);
        textView.setText((getItem(index)).getName());

        View lineView = itemView.findViewById(R.id.divider_line);


        // The night preference is read for every row, so a changed preference shows up in the
        // colours on the next redraw.
        Boolean isNight = UserPrefs.isNightMode(getContext());
        if (isNight == true)
        {

            textView.setTextColor(activity.getResources().getColor(R.color.item_title_color_night));
            lineView.setBackgroundColor(activity.getResources().getColor(R.color.divider_bg_night));
        }
        else
        {
            textView.setTextColor(activity.getResources().getColor(R.color.item_title_color));
            lineView.setBackgroundColor(activity.getResources().getColor(R.color.divider_bg));
        }


        return itemView;
    }

}
