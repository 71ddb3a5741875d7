/*
 * Binds each map in the fragment's quoteMaps to a price row and recycles rows. A new row is
 * inflated only when none is offered; its widgets are cached in an ItemHolder tag, and the
 * layout's own low and high colours are saved under extra tags. Each bind reattaches the buy and
 * sell click listeners for the current position, colours low, high and open, and copies the text
 * fields. The count follows quoteMaps, so notifyDataSetChanged after replacing it redraws the
 * list.
 */
package com.lorridor.finance.trading.order;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorridor.finance.R;

class PriceListAdapter extends BaseAdapter {
    final PriceListFragment owner;

    PriceListAdapter(PriceListFragment owner) {
        this.owner = owner;
    }
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder h = null;
        // No recyclable row is offered, so inflate one and cache its holder; otherwise reuse the
        // cached holder.
        if (convertView == null){
            h = new ItemHolder(owner);
            convertView = owner.inflater.inflate(R.layout.t_priceitemgg, null);
            h.name = convertView.findViewById(R.id.name);
            h.low = convertView.findViewById(R.id.low);
            h.high = convertView.findViewById(R.id.high);
            h.open = convertView.findViewById(R.id.open);
            h.buy = convertView.findViewById(R.id.buy);
            h.sell = convertView.findViewById(R.id.sell);
            h.buyItem = convertView.findViewById(R.id.item_buy);
            h.sellItem = convertView.findViewById(R.id.item_sell);
            h.timeText = convertView.findViewById(R.id.tv_time);
            // Saved once per inflated row and keyed by the view ids, so a later bind with zero
            // UpDown can restore the layout's colours after an earlier bind changed them.
            convertView.setTag(R.id.low, h.low.getTextColors());
            convertView.setTag(R.id.high, h.high.getTextColors());
            convertView.setTag(h);
        }else{
            h = (ItemHolder) convertView.getTag();
        }
        h.buyItem.setFocusable(false);
        // Replaced on every bind because a recycled row may now show a different position.
        // Clearing focusability keeps these clickable children from taking focus within the row.
        h.buyItem.setOnClickListener(new PriceClickListener(owner, position, "0"));
        h.sellItem.setFocusable(false);
        h.sellItem.setOnClickListener(new PriceClickListener(owner, position, "1"));
        String upDown = (String)owner.quoteMaps.get(position).get("UpDown");
        String code = (String)owner.quoteMaps.get(position).get("Code");
        // When UpDown parses to 0, low and high get back the colours the layout gave them.
        if (owner.helper.parseFloatSafely(upDown) != 0) {
            if (owner.helper.parseFloatSafely(upDown) < 0) {
                h.low.setTextColor(owner.selectedColor);
                h.high.setTextColor(owner.selectedColor);
                h.open.setTextColor(owner.selectedColor);
                if (owner.selectedQuote != null && code.equals(owner.selectedQuote.getPriceCode())) {
                }
            } else {
                h.low.setTextColor(0xffff0000);
                h.high.setTextColor(0xffff0000);
                h.open.setTextColor(0xffff0000);
                if (owner.selectedQuote != null && code.equals(owner.selectedQuote.getPriceCode())) {
                }
            }
        } else {
            h.low.setTextColor((ColorStateList) convertView.getTag(R.id.low));
            h.high.setTextColor((ColorStateList) convertView.getTag(R.id.high));
        }
        h.name.setText((String)owner.quoteMaps.get(position).get("Name"));
        h.buy.setText((String)owner.quoteMaps.get(position).get("Buy"));
        h.sell.setText((String)owner.quoteMaps.get(position).get("Sell"));
        h.timeText.setText((String)owner.quoteMaps.get(position).get("QuoteTime"));
        h.open.setText((String)owner.quoteMaps.get(position).get("Open"));
        float lastClose = owner.helper.parseFloatSafely((String)owner.quoteMaps.get(position).get("LastClose"));
        float open = owner.helper.parseFloatSafely((String)owner.quoteMaps.get(position).get("Open"));
        // Open is red only when it is nonzero and above the last close: open 10.5 over last close
        // 10.2 is red, while open 0 or 10.1 gets selectedColor. This replaces any colour set
        // above.
        if (open != 0 && open - lastClose > 0)
            h.open.setTextColor(0xffff0000);
        else
            h.open.setTextColor(owner.selectedColor);

        float high = owner.helper.parseFloatSafely((String)owner.quoteMaps.get(position).get("High"));
        float low = owner.helper.parseFloatSafely((String)owner.quoteMaps.get(position).get("Low"));
        String last = (String)owner.quoteMaps.get(position).get("Last");
        h.high.setText((String)owner.quoteMaps.get(position).get("High"));
        h.low.setText((String)owner.quoteMaps.get(position).get("Low"));
        if (owner.helper.parseFloatSafely(last) == 0) {
        }
        return convertView;
    }

    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
    public int getCount() {
        // A null quoteMaps counts as empty, so the list can be shown before the first load.
        if (owner.quoteMaps != null) {
            return owner.quoteMaps.size();
        }
        return 0;
    }
    public Object getItem(int position) {
        return null;
    }
    public long getItemId(int position) {
        return 0;
    }
}
