/*
 * Feeds the tick-by-tick trade list of a FenbiFragment into a ListView. It keeps no copy of the
 * rows: each call reads the fragment's current mData and its inflater. Each row shows the
 * preformatted strings the fragment stored under "time" and "fprice", so all formatting happens in
 * FenbiFragment.onDataUpdate.
 */
package com.lorridor.finance.a1006.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.a0000.view.ViewFinder;

import java.util.Map;

class FenbiAdapter extends BaseAdapter {
	final FenbiFragment fragment;

	@Override
	public int getCount() {
		// mData stays null until the first data update, so the list shows no rows instead of
		// throwing.
		return fragment.mData != null ? fragment.mData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	FenbiAdapter(final FenbiFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = fragment.inflater.inflate(R.layout.a1006_fenbi_item,
					null);
		}
		TextView time = ViewFinder.findView(convertView,
				R.id.fenbi_time);
		TextView price = ViewFinder.findView(convertView,
				R.id.fenbi_price);
		time.setText("" + ((Map) fragment.mData.get(position)).get("time"));
		price.setText("" + ((Map) fragment.mData.get(position)).get("fprice"));
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
