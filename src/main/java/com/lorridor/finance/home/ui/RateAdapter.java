/*
 * Renders one row per entry in the converter activity's rates list. It reads that list on every
 * call, so replacing activity.rates and notifying is enough to refresh. getItem and getItemId
 * return placeholders, so callers take row data from activity.rates by position.
 */
package com.lorridor.finance.home.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.a0000.view.ViewFinder;

class RateAdapter extends BaseAdapter {

    final CurrencyConverterA activity;

    RateAdapter(CurrencyConverterA activity) {
        this.activity = activity;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, as before the first successful load, shows zero rows instead of failing.
        return activity.rates == null ? 0 : activity.rates.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no recycled row. Every field is rebound below, so a reused
        // row never keeps old data.
        if(convertView == null)
            convertView = activity.inflater.inflate(R.layout.a1003_currency_item, null);
        TextView productText = ViewFinder.findView(convertView, R.id.product);
        TextView priceText = ViewFinder.findView(convertView, R.id.price);
        TextView unitText = ViewFinder.findView(convertView, R.id.unit);
        TextView degreeText = ViewFinder.findView(convertView, R.id.degree);
        TextView updatetimeText = ViewFinder.findView(convertView, R.id.updatetime);//汇率
        ImageView imageView = ViewFinder.findView(convertView, R.id.img);//汇率icon

        productText.setText(activity.rates.get(position).name.toString());
        priceText.setText(activity.rates.get(position).code.toString());
        unitText.setText(activity.rates.get(position).money.toString());
        degreeText.setText(activity.rates.get(position).rmb.toString());
        // Despite the view's name, this shows the computed rate, formatted by the activity's
        // shared rateFormat.
        updatetimeText.setText(CurrencyConverterA.rateFormat.format(activity.rates.get(position).rate));//汇率
        // icons is indexed by the same position, so it needs at least as many entries as rates.
        imageView.setImageResource(activity.icons[position]);
        return convertView;
    }
}
