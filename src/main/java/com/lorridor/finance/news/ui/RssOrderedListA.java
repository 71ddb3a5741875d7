/*
 * Shows the magazines the user subscribed to by matching the "oid|pid" pairs stored in
 * "prefs_rss_order" against a catalogue fetched once from the server. showOrdered rebuilds the
 * shown list after the fetch succeeds or fails, and on every resume, so subscriptions changed on
 * other screens appear on return. Tapping a magazine posts its read key "rss_"+pid to the handler
 * and opens RssDetailA. applyReadStates checks the same key in the shared read-id string to set
 * orderType, which picks the title colour and whether the "新" mark shows.
 */
package com.lorridor.finance.news.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.a0000.network.ApiClient;
import com.lorridor.finance.a0000.network.RestModel;
import com.lorridor.finance.core.tools.SignUtil;
import com.lorridor.finance.m1010.data.RssList;
import com.lorridor.finance.m1010.helper.NewsUrls;
import com.lorridor.finance.main.ui.BaseCompatActivity;
import com.lorridor.finance.core.tools.FinanceUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * My magazines: the subscribed ones (prefs "prefs_rss_order"), those not opened yet marked new;
 * a button opens the magazine centre.
 */
public class RssOrderedListA extends BaseCompatActivity {
    final Handler handler = new RssOrderedListHandler(this);
    /**
     * Empty until the server answers and replaced only by a non-null list, so a failed fetch
     * leaves it as it was.
     */
    List<RssList> catalogue = new ArrayList<RssList>();
    /**
     * Final and refilled in place, so the adapter and item clicks always read the current list.
     */
    final List<RssList> ordered = new ArrayList<RssList>();
    BaseAdapter adapter;
    private SharedPreferences readPrefs;
    private TextView noData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m1010_rssordered_a);
        readPrefs = getSharedPreferences("prefs_read_news", Context.MODE_PRIVATE);
        noData = findViewById(R.id.tv_nodata);
        findViewById(R.id.btn_order_center).setOnClickListener(new RssOrderedListOrderClickListener(this));
        ListView listView = findViewById(R.id.newslistview);
        adapter = new OrderedAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions map straight onto ordered, since the list has no header.
                RssList rss = ordered.get(position);
                // Prefixed "rss_" to match the key that applyReadStates looks up.
                handler.sendMessage(handler.obtainMessage(931, "rss_" + rss.pid));
                Intent intent = new Intent(RssOrderedListA.this, RssDetailA.class);
                intent.putExtra("rss_news", rss);
                startActivity(intent);
            }
        });
        String deviceId = SignUtil.getDeviceId(this);
        ApiClient.getInstance().listMagzine("YOUR_APP_KEY", deviceId, SignUtil.sign(deviceId), new Callback<RestModel.RestList<RssList>>() {
            @Override
            public void success(RestModel.RestList<RssList> data, Response response) {
                if (data != null && data.list != null) {
                    catalogue = data.list;
                }
                showOrdered();
            }

            @Override
            public void failure(RetrofitError error) {
                // Still rebuilds the list; with an empty catalogue nothing matches and the no-data
                // text shows.
                showOrdered();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        showOrdered();
    }

    /** Picks the subscribed magazines out of the catalogue, in subscription order. */
    void showOrdered() {
        ordered.clear();
        // The order follows the stored string, which RssDetailA writes newest first. With
        // "3|9,3|8" and both in the catalogue, 3|9 comes first, and pairs missing from the
        // catalogue are skipped.
        String orders = getSharedPreferences("prefs_rss_order", Context.MODE_PRIVATE).getString("order_rss_id", "");
        for (String pair : orders.split(",")) {
            for (RssList rss : catalogue) {
                if (pair.equals(rss.oid + "|" + rss.pid)) {
                    ordered.add(rss);
                }
            }
        }
        // The no-data text is shown only when nothing matched.
        noData.setVisibility(ordered.isEmpty() ? View.VISIBLE : View.GONE);
        handler.sendEmptyMessage(932);
    }

    /**
     * Adds the id to the shared read-id string only when containsId does not find it, leaving a
     * leading comma, so "" becomes ",rss_7".
     */
    void recordReadNews(String id) {
        String read = readPrefs.getString("read_news_id", "");
        if (!FinanceUtils.containsId(read, id)) {
            readPrefs.edit().putString("read_news_id", read + "," + id).commit();
        }
    }

    /** A magazine not opened yet is marked new (orderType 0), an opened one 1. */
    void applyReadStates() {
        String read = readPrefs.getString("read_news_id", "");
        for (RssList rss : ordered) {
            // 1 once the magazine has been opened, 0 before.
            rss.orderType = FinanceUtils.containsId(read, "rss_" + rss.pid) ? 1 : 0;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    class OrderedAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return ordered.size();
        }

        @Override
        public Object getItem(int position) {
            return ordered.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Inflates a row only when there is no recycled view to reuse.
            if (view == null) {
                view = LayoutInflater.from(RssOrderedListA.this).inflate(R.layout.m1010_rsslistitems, parent, false);
            }
            RssList rss = ordered.get(position);
            TextView title = view.findViewById(R.id.newsHead);
            title.setText(rss.name);
            // Opened magazines get the read colour and the others the dark one.
            title.setTextColor(getResources().getColor(rss.orderType == 1 ? R.color.text_color_readed : R.color.text_color_dark));
            ((TextView) view.findViewById(R.id.newsRead)).setText("阅读量：" + rss.read);
            TextView mark = view.findViewById(R.id.btn_order);
            mark.setText("新");
            // The mark shows for any orderType other than 1.
            mark.setVisibility(rss.orderType == 1 ? View.GONE : View.VISIBLE);
            NewsUrls.loadImage(RssOrderedListA.this, rss.logo, (android.widget.ImageView) view.findViewById(R.id.newsImage),
                    R.drawable.newslist_image_default);
            return view;
        }
    }
}
