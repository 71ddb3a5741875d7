/*
 * Binds each PriceData to a row showing its name, its last price and one extra column chosen by
 * the fragment's selectedIndex. Colours come from the fragment's day or night tables, depending on
 * UserPrefs.isNightMode. The handler passes the fragment's list in through setItems before
 * notifyDataSetChanged, and getCount reports zero until then. Tapping the extra column moves the
 * fragment's paramSpinner on by one, which leads back to a rebind of every row with the next
 * column.
 */
package com.lorridor.finance.a1006.fragment;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.a0000.view.ViewFinder;
import com.lorridor.finance.market.data.PriceData;
import com.lorridor.finance.mxxxx.prefs.UserPrefs;

import java.util.List;

class PriceListAdapter extends BaseAdapter {
    /**
     * This is the same list object the handler passes in, not a copy, so a rebind shows the
     * fragment's current contents.
     */
    List<PriceData> items;
    final PriceListFragment fragment;
    /**
     * The layout's font size in pixels. It is read from the name view whenever a row is freshly
     * inflated and reapplied before the length steps; one field serves all rows.
     */
    private float nameTextSizePx;

    PriceListAdapter(PriceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object getItem(int position) {
        return getPriceAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0L;
    }

    public void setItems(List<PriceData> items) {
        this.items = items;
    }

    @Override
    public View getView(final int position, View item, ViewGroup parent) {
        View row;
        // A recycled row is reused as it is, so each attribute below must be set on every call or
        // it keeps the previous row's value.
        if (item == null) {
            row = this.fragment.inflater.inflate(R.layout.a1006_price_item, null);
        } else {
            row = item;
        }
        TextView nameView = ViewFinder.find(row, R.id.price_name);
        // The size is captured only from a newly inflated view, before any step changes it, so it
        // holds the layout default.
        if (item == null) {
            nameTextSizePx = nameView.getTextSize();
        }
        TextView lastView = ViewFinder.find(row, R.id.price_last);
        TextView otherView = ViewFinder.find(row, R.id.price_other);
        View dividerBg = ViewFinder.find(row, R.id.divider_line);
        String priceName = getPriceAt(position).getPriceName();
        // Font size drops in steps as names grow: more than 10 chars gives 13, more than 16 gives
        // 10, more than 20 gives 9. The checks run in this order so longer names end on the
        // smaller size. The layout's size is restored first so a recycled view does not keep its last size.
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSizePx);
        if (priceName.length() > 10) {
            // setTextSize(float) takes scaled pixels, while the restore above uses raw pixels.
            nameView.setTextSize(13.0f);
        }
        if (priceName.length() > 16) {
            nameView.setTextSize(10.0f);
        }
        if (priceName.length() > 20) {
            nameView.setTextSize(9.0f);
        }
        // The colour tables hold colour resource ids. Index 2 colours the name, and the last price
        // uses the row's own colour index.
        if (UserPrefs.isNightMode(this.fragment.getActivity())) {
            nameView.setTextColor(this.fragment.getResources().getColor(this.fragment.nightTextColors[2]));
            dividerBg.setBackgroundColor(this.fragment.getResources().getColor(R.color.divider_bg_night));
            lastView.setTextColor(this.fragment.getResources().getColor(this.fragment.nightTextColors[getPriceAt(position).getLastColorIndex()]));
        } else {
            nameView.setTextColor(this.fragment.getResources().getColor(this.fragment.textColors[2]));
            dividerBg.setBackgroundColor(this.fragment.getResources().getColor(R.color.divider_bg));
            lastView.setTextColor(this.fragment.getResources().getColor(this.fragment.textColors[getPriceAt(position).getLastColorIndex()]));
        }
        nameView.setText(priceName);
        // Active rows override the last-price colour with activity_bg and draw an edge background
        // chosen by the row's highlight index. Inactive rows clear the background, so a recycled
        // highlighted row does not keep it.
        if (getPriceAt(position).isActive()) {
            lastView.setTextColor(this.fragment.getResources().getColor(R.color.activity_bg));
            lastView.setBackgroundResource(this.fragment.edgeDrawables[getPriceAt(position).getHighlightIndex()]);
        } else {
            lastView.setBackground(null);
        }
        lastView.setText(getPriceAt(position).getPriceLast());
        // selectedIndex chooses the extra column: 0 updown, 1 updown rate with a "%" suffix, 2
        // open, 3 last close, 4 high, 5 low. Any other value shows updown, as 0 does. Last close
        // always uses colour index 2, while the other columns use their own colour index.
        switch (this.fragment.selectedIndex) {
            case 0:
                otherView.setText(getPriceAt(position).getPriceUpdown());
                if (UserPrefs.isNightMode(this.fragment.getActivity())) {
                    otherView.setTextColor(this.fragment.getResources().getColor(this.fragment.nightTextColors[getPriceAt(position).getUpdownColorIndex()]));
                    break;
                } else {
                    otherView.setTextColor(this.fragment.getResources().getColor(this.fragment.textColors[getPriceAt(position).getUpdownColorIndex()]));
                    break;
                }
            case 1:
                otherView.setText(getPriceAt(position).getPriceUpdownRate() + "%");
                if (UserPrefs.isNightMode(this.fragment.getActivity())) {
                    otherView.setTextColor(this.fragment.getResources().getColor(this.fragment.nightTextColors[getPriceAt(position).getUpdownColorIndex()]));
                    break;
                } else {
                    otherView.setTextColor(this.fragment.getResources().getColor(this.fragment.textColors[getPriceAt(position).getUpdownColorIndex()]));
                    break;
                }
            case 2:
                otherView.setText(getPriceAt(position).getPriceOpen());
                if (UserPrefs.isNightMode(this.fragment.getActivity())) {
                    otherView.setTextColor(this.fragment.getResources().getColor(this.fragment.nightTextColors[getPriceAt(position).getOpenColorIndex()]));
                    break;
                } else {
                    otherView.setTextColor(this.fragment.getResources().getColor(this.fragment.textColors[getPriceAt(position).getOpenColorIndex()]));
                    break;
                }
            case 3:
                otherView.setText(getPriceAt(position).getPriceLastClose());
                if (UserPrefs.isNightMode(this.fragment.getActivity())) {
                    otherView.setTextColor(this.fragment.getResources().getColor(this.fragment.nightTextColors[2]));
                    break;
                } else {
                    otherView.setTextColor(this.fragment.getResources().getColor(this.fragment.textColors[2]));
                    break;
                }
            case 4:
                otherView.setText(getPriceAt(position).getPriceHigh());
                if (UserPrefs.isNightMode(this.fragment.getActivity())) {
                    otherView.setTextColor(this.fragment.getResources().getColor(this.fragment.nightTextColors[getPriceAt(position).getHighColorIndex()]));
                    break;
                } else {
                    otherView.setTextColor(this.fragment.getResources().getColor(this.fragment.textColors[getPriceAt(position).getHighColorIndex()]));
                    break;
                }
            case 5:
                otherView.setText(getPriceAt(position).getPriceLow());
                if (UserPrefs.isNightMode(this.fragment.getActivity())) {
                    otherView.setTextColor(this.fragment.getResources().getColor(this.fragment.nightTextColors[getPriceAt(position).getLowColorIndex()]));
                    break;
                } else {
                    otherView.setTextColor(this.fragment.getResources().getColor(this.fragment.textColors[getPriceAt(position).getLowColorIndex()]));
                    break;
                }
            default:
                otherView.setText(getPriceAt(position).getPriceUpdown());
                if (UserPrefs.isNightMode(this.fragment.getActivity())) {
                    otherView.setTextColor(this.fragment.getResources().getColor(this.fragment.nightTextColors[getPriceAt(position).getUpdownColorIndex()]));
                    break;
                } else {
                    otherView.setTextColor(this.fragment.getResources().getColor(this.fragment.textColors[getPriceAt(position).getUpdownColorIndex()]));
                    break;
                }
        }
        // A new listener is attached on every bind, and it reads selectedIndex only when clicked.
        // Clicking the column on any row therefore cycles the column for the whole list.
        otherView.setOnClickListener(new SortColumnClickListener(this));
        return row;
    }

    @Override // android.widget.BaseAdapter
    public void notifyDataSetChanged() {
        // Only forwards to BaseAdapter.
        super.notifyDataSetChanged();
    }

    @Override // android.widget.Adapter
    public int getCount() {
        // Zero while items is null, so the list can be shown before the first setItems.
        return this.items == null ? 0 : this.items.size();
    }

    public PriceData getPriceAt(int position) {
        // There is no bounds or null check, so callers must pass positions below getCount.
        return this.items.get(position);
    }
}
