/*
 * Fetches the chosen brand's gold price list in the background and shows it in the host activity's
 * list. The request uses the activity's selectedId and the date passed to execute(). Each JSON
 * element becomes one GoldPrice. On the UI thread the result replaces activity.priceList, and a
 * new adapter is installed that reads that field for every row. The task reads and writes the
 * activity's progressBar, listView, inflater, selectedId and priceList fields directly.
 */
package com.lorridor.finance.a1003.ui;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.a1003.model.GoldPrice;
import com.lorridor.finance.core.tools.NetworkUtils;
import com.lorridor.finance.market.data.ServerConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the chosen brand's gold prices (params[0] = date "yyyy-MM-dd", "" for today) into
 * GoldPriceA's priceList and shows them.
 */
class PriceTask extends AsyncTask<String, Void, List<GoldPrice>> {

    /**
     * The host screen, whose fields this task reads and writes on both the worker and the UI
     * thread.
     */
    final GoldPriceA activity;

    PriceTask(GoldPriceA activity) {
        this.activity = activity;
    }

    /**
     * Runs on the UI thread before doInBackground, so the spinner shows while the request is in
     * flight.
     */
    @Override
    protected void onPreExecute() {
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected List<GoldPrice> doInBackground(String... params) {
        List<GoldPrice> list = new ArrayList<>();
        // A missing or null argument becomes "", so the request is still sent with an empty date
        // parameter.
        String date = params.length > 0 && params[0] != null ? params[0] : "";
        try {
            // Blocking network call on the worker thread. The URL is built from the server base,
            // the brand id and the date.
            String json = new NetworkUtils().get(ServerConfig.getServer() + "/gold/price.php?brandid="
                    + activity.selectedId + "&date=" + date);
            // The response must be a top-level JSON array; anything else throws and ends in the
            // catch below.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                GoldPrice p = new GoldPrice();
                // optString gives "" for a missing key, so an element lacking fields still
                // produces a GoldPrice with empty strings.
                p.setId(o.optString("id"));
                p.setBrandId(o.optString("brandid"));
                p.setProduct(o.optString("product"));
                p.setPrice(o.optString("price"));
                p.setDegree(o.optString("degree"));
                p.setUpdateTime(o.optString("updatetime"));
                p.setCreateTime(o.optString("createtime"));
                p.setChange(o.optString("change"));
                list.add(p);
            }
        } catch (Exception e) {
            // Any failure drops the items parsed so far, so the screen shows either the whole list
            // or an empty one, never a partial list.
            list.clear();
        }
        // Never null, which lets onPostExecute and the adapter call size() without a check.
        return list;
    }

    @Override
    protected void onPostExecute(List<GoldPrice> result) {
        activity.progressBar.setVisibility(View.GONE);
        // The adapter reads priceList on each call rather than holding result, so a later
        // reassignment of this field changes what the rows show.
        activity.priceList = result;
        activity.listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return activity.priceList.size();
            }

            @Override
            public Object getItem(int position) {
                return activity.priceList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row view when the list supplies one; otherwise it inflates the
                // item layout without attaching it to the parent.
                if (convertView == null) {
                    convertView = activity.inflater.inflate(R.layout.a1003_currency_item, parent, false);
                }
                GoldPrice p = activity.priceList.get(position);
                ((TextView) convertView.findViewById(R.id.product)).setText(p.getProduct());
                ((TextView) convertView.findViewById(R.id.price)).setText(p.getPrice());
                ((TextView) convertView.findViewById(R.id.unit)).setText("元/克  " + p.getChange());
                ((TextView) convertView.findViewById(R.id.degree)).setText(p.getDegree());
                ((TextView) convertView.findViewById(R.id.updatetime)).setText(p.getUpdateTime());
                // The item layout's image is not used for gold prices, so it is hidden on every
                // bind, including on recycled views.
                convertView.findViewById(R.id.img).setVisibility(View.GONE);
                return convertView;
            }
        });
    }
}
