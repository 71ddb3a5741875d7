/*
 * Binds each bank entry in the owning BankFragment's banks list to a list row. The adapter holds
 * no data of its own. Every call reads outer.banks, outer.inflater and outer.mapper, so the
 * fragment must set these before the list asks for rows, and must call notifyDataSetChanged after
 * it replaces banks. getView reuses a recycled row when it gets one, fills it with the entry's
 * text fields and picks a flag image from the entry's country text.
 */
package com.lorridor.finance.m1006.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.a0000.view.ViewFinder;
import com.lorridor.finance.m1006.model.BankItem;

class BankAdapter extends BaseAdapter {
    /**
     * The owning fragment, whose banks, inflater, mapper and resources are read on every bind.
     */
    final BankFragment outer;

    BankAdapter(BankFragment type) {
        this.outer = type;
    }

    @Override
    public Object getItem(int position) {
        return getBank(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so after a reload the same id can belong to a different
        // entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only new rows are inflated and recycled rows are refilled, so every field below is
            // set on each call. A null parent means the row root's layout params are ignored.
            convertView = outer.inflater.inflate(R.layout.m1006_bank_item, null);
        }
        final TextView engCountry = ViewFinder.find(convertView, R.id.tv_country);
        final TextView title = ViewFinder.find(convertView, R.id.calitem);
        final TextView current = ViewFinder.find(convertView, R.id.tv_current);
        final TextView publish = ViewFinder.find(convertView, R.id.tv_publish);
        final TextView previous = ViewFinder.find(convertView, R.id.tv_previous);
        final TextView tvNextPublish = ViewFinder.find(convertView, R.id.tv_nextpublish);
        final TextView rate = ViewFinder.find(convertView, R.id.tv_rate);
        final TextView forecast = ViewFinder.find(convertView, R.id.tv_forecast);
        final TextView cpi = ViewFinder.find(convertView, R.id.tv_cpi);
        final ImageView imgCtry = ViewFinder.find(convertView, R.id.img_country);

        // This takes two lookups: the country text maps to a key through getCountryKeys, then that
        // key maps to a drawable through getFlagIds. A country with no key falls back to
        // flag_default.
        if (outer.mapper.getCountryKeys().get(getBank(position).getCountry()) != null) {
            imgCtry.setVisibility(View.VISIBLE);
            imgCtry.setImageResource(outer.mapper.getFlagIds().get(outer.mapper.getCountryKeys().get(getBank(position).getCountry())));
        } else {
            // Both branches set VISIBLE, so a reused row never keeps a hidden image.
            imgCtry.setVisibility(View.VISIBLE);
            imgCtry.setImageResource(R.drawable.flag_default);
        }
        // The title colour is set on every bind, not only when a row is inflated, so reused rows
        // and new rows look the same.
        title.setTextColor(outer.getResources().getColor(R.color.text_color_black));
        title.setText(getBank(position).getTitle());
        engCountry.setText(getBank(position).getCountry());
        current.setText(getBank(position).getCurrent());
        // Keeps the text before the first space, e.g. "2015-06-01 20:00:00" becomes "2015-06-01";
        // a value with no space is shown whole, and a null value as empty.
        publish.setText(datePart(getBank(position).getPublishTime()));
        previous.setText(getBank(position).getPrevious());
        // The same date cut is used here for the next-release time.
        tvNextPublish.setText(datePart(getBank(position).getNextPublishTime()));
        rate.setText(getBank(position).getRate());
        forecast.setText(getBank(position).getForecast());
        cpi.setText(getBank(position).getCpi());
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list asks for nothing before the first load.
        return outer.banks ==null ? 0: outer.banks.size();
    }

    public BankItem getBank(int position) {
        // Nothing is checked here, so callers must stay within 0 to getCount()-1.
        return outer.banks.get(position);
    }

    /**
     * Only the first space counts, so a value that starts with a space gives an empty string.
     */
    private static String datePart(String time) {
        if (time == null) {
            return "";
        }
        int space = time.indexOf(" ");
        return space < 0 ? time : time.substring(0, space);
    }
}
