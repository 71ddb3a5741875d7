/*
 * Lists one magazine's articles, passed in as a serialized RssList under "rss_news", fetching them
 * from the server in pages. loadRss clears the list and asks for nid "0", while loadMore asks for
 * the articles after a given id. onNewsLoaded appends a successful page and sets the footer text,
 * and showFailMessage makes the footer tappable. Read marks come from the shared "prefs_read_news"
 * string, and the subscribe button edits the "prefs_rss_order" string of "oid|pid" pairs that the
 * subscribed-magazines screen reads. A tapped article opens on its own in NewsDetailViewFA.
 */
package com.lorridor.finance.news.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.a0000.network.ApiClient;
import com.lorridor.finance.a0000.network.RestModel;
import com.lorridor.finance.core.tools.SignUtil;
import com.lorridor.finance.m1010.data.RssList;
import com.lorridor.finance.main.ui.BaseCompatActivity;
import com.lorridor.finance.core.tools.FinanceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One magazine's articles (paged by the last article id), with read marks and a subscribe /
 * unsubscribe button; a tap opens the article.
 */
public class RssDetailA extends BaseCompatActivity {
    RssList rss;
    String rssId;
    /**
     * Grows with each loaded page; only loadRss empties it.
     */
    List<RestModel.RssNews> newsList = new ArrayList<RestModel.RssNews>();
    /**
     * The response's timestamp, replaced on every successful page.
     */
    String timeReference;
    int readTextColor;
    final Handler handler = new RssDetailHandler(this);
    RssDetailAdapter adapter;
    private SharedPreferences readPrefs;
    private SharedPreferences orderPrefs;
    private TextView orderButton;
    private TextView moreText;
    private ProgressBar moreProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m1010_rssdetail_a);
        rss = (RssList) getIntent().getSerializableExtra("rss_news");
        rssId = rss.pid;
        readTextColor = getResources().getColor(R.color.text_color_readed);
        readPrefs = getSharedPreferences("prefs_read_news", Context.MODE_PRIVATE);
        orderPrefs = getSharedPreferences("prefs_rss_order", Context.MODE_PRIVATE);
        ((TextView) findViewById(R.id.title)).setText(rss.name);
        orderButton = findViewById(R.id.btn_order);
        orderButton.setOnClickListener(new RssDetailActionClickListener(this));
        showOrderState();
        // The footer holds both the status text and the load spinner, which request and
        // finishLoading swap.
        View footer = getLayoutInflater().inflate(R.layout.a0000_list_footer, null, false);
        moreText = footer.findViewById(R.id.newsmore);
        moreProgress = footer.findViewById(R.id.newsmore_pb);
        moreText.setOnClickListener(new RssDetailLoadClickListener(this));
        // The footer text cannot be tapped until a load fails.
        moreText.setClickable(false);
        ListView listView = findViewById(R.id.newslistview);
        listView.addFooterView(footer);
        adapter = new RssDetailAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new RssDetailItemClickListener(this));
        loadRss(rssId);
    }

    private boolean isOrdered() {
        // A magazine counts as subscribed when its "oid|pid" pair is in the stored comma list.
        return FinanceUtils.containsId(orderPrefs.getString("order_rss_id", ""), rss.oid + "|" + rss.pid);
    }

    private void showOrderState() {
        boolean ordered = isOrdered();
        orderButton.setText(ordered ? "已订阅" : "订阅");
        orderButton.setBackgroundResource(ordered ? R.drawable.paper_ordered_bg : R.drawable.paper_order_bg);
    }

    /** Subscribes, or unsubscribes when subscribed; kept in prefs and recorded on the server. */
    void handleRssAction(String pid) {
        String orders = orderPrefs.getString("order_rss_id", "");
        String pair = rss.oid + "|" + pid;
        String type;
        // Wrapping in commas makes the match exact: with orders "3|7,3|8" and pair "3|7",
        // ",3|7,3|8," becomes ",3|8," and then "3|8".
        String wrapped = "," + orders + ",";
        if (wrapped.contains("," + pair + ",")) {
            wrapped = wrapped.replace("," + pair + ",", ",");
            orders = wrapped.substring(1, wrapped.length() - 1);
            type = "0";
        } else {
            // A new pair goes in front, giving for example "3|9,3|8". Added to an empty store it
            // gives "3|9,", whose trailing empty piece String.split drops.
            orders = pair + "," + orders;
            type = "1";
        }
        // Saved and shown before the server call, so the button follows the local state whatever
        // the server answers.
        orderPrefs.edit().putString("order_rss_id", orders).commit();
        showOrderState();
        String deviceId = SignUtil.getDeviceId(this);
        // Type "0" records an unsubscribe and "1" a subscribe; the signature covers pid, type and
        // device id in that order.
        ApiClient.getInstance().recordOrder("YOUR_APP_KEY", pid, type, deviceId, SignUtil.sign(pid + type + deviceId),
                new RssDetailCommonCallback(this));
    }

    /** Loads the first page again. */
    void loadRss(String pid) {
        // Emptying the list first makes it show nothing while the first page loads.
        newsList.clear();
        adapter.notifyDataSetChanged();
        request(pid, "0");
    }

    void loadMore(String lastNid) {
        // Always uses this magazine's id, with the last article id as the paging key.
        request(rssId, lastNid);
    }

    private void request(String pid, String nid) {
        // Hides the footer text and shows the spinner for the length of the request.
        moreText.setVisibility(View.GONE);
        moreProgress.setVisibility(View.VISIBLE);
        String deviceId = SignUtil.getDeviceId(this);
        ApiClient.getInstance().listRssNews("YOUR_APP_KEY", pid, nid, deviceId, SignUtil.sign(pid + nid + deviceId),
                new RssDetailNewsCallback(this));
    }

    void onNewsLoaded(RestModel.RestNews<RestModel.RssNews> data) {
        // A null response, a code other than "0" or a null list all count as failure, shown with
        // the server's msg when there is one.
        if (data == null || !"0".equals(data.code) || data.list == null) {
            showFailMessage(data != null && data.msg != null ? data.msg : getResources().getString(R.string.loading_fail));
            return;
        }
        timeReference = data.timestamp;
        newsList.addAll(data.list);
        // A page shorter than 30 items is taken as the last one, so 12 items shows
        // loading_complete and 30 shows loading_more.
        moreText.setText(getResources().getString(data.list.size() < 30 ? R.string.loading_complete : R.string.loading_more));
        moreText.setClickable(false);
        handler.sendEmptyMessage(932);
        handler.sendEmptyMessage(933);
    }

    void showFailMessage(String message) {
        moreText.setText(message);
        // After a failure the footer text can be tapped.
        moreText.setClickable(true);
        finishLoading();
    }

    void finishLoading() {
        moreText.setVisibility(View.VISIBLE);
        moreProgress.setVisibility(View.GONE);
    }

    void recordReadNews(String nid) {
        String read = readPrefs.getString("read_news_id", "");
        if (!FinanceUtils.containsId(read, nid)) {
            readPrefs.edit().putString("read_news_id", read + "," + nid).commit();
        }
    }

    void applyReadStates() {
        String read = readPrefs.getString("read_news_id", "");
        for (RestModel.RssNews n : newsList) {
            // 1 marks a read article and 0 an unread one.
            n.readState = FinanceUtils.containsId(read, n.nid) ? 1 : 0;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Opens the tapped article as a one-item list at position 0 under column
     * "news_column_magzine". It passes the magazine's oid and pid so a favourite is stored against
     * this magazine.
     */
    void openNews(RestModel.RssNews news) {
        ArrayList<String> ids = new ArrayList<String>();
        ArrayList<String> titles = new ArrayList<String>();
        ArrayList<String> times = new ArrayList<String>();
        ArrayList<String> images = new ArrayList<String>();
        ArrayList<String> columns = new ArrayList<String>();
        ids.add(news.nid);
        titles.add(news.title);
        times.add(news.publish);
        images.add(news.picture);
        columns.add("news_column_magzine");
        Intent intent = new Intent(this, NewsDetailViewFA.class);
        intent.putStringArrayListExtra("newsData_ids", ids);
        intent.putStringArrayListExtra("newsData_titles", titles);
        intent.putStringArrayListExtra("newsData_times", times);
        intent.putStringArrayListExtra("newsData_images", images);
        intent.putStringArrayListExtra("newsData_columns", columns);
        intent.putExtra("news_position", "0");
        intent.putExtra("oid", rss.oid);
        intent.putExtra("pid", rss.pid);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.sendEmptyMessage(932);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
