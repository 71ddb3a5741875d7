/*
 * Shows a paged news list for one column and category, with pull-to-refresh, a footer that loads
 * the next page, and greyed titles for items already read. onViewCreated reads the arguments,
 * builds the views and requests page "0". Each reply comes back through NewsListResponseCallback
 * into handleResponse, which appends to newsList, re-applies read state and notifies the adapter.
 * Read ids are kept as one comma-joined string in shared preferences. Item taps post MARK_READ to
 * NewsHandler, and onResume posts REFRESH_READ_STATE.
 */
package com.lorridor.finance.news.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorridor.finance.MyApplication;
import com.lorridor.finance.R;
import com.lorridor.finance.a0000.listener.OnLoadDataListener;
import com.lorridor.finance.a0000.network.ApiClient;
import com.lorridor.finance.core.tools.FinanceUtils;
import com.lorridor.finance.core.tools.SignUtil;
import com.lorridor.finance.m1010.dao.NewsDao;
import com.lorridor.finance.m1010.data.NewsResponse;
import com.lorridor.finance.news.ui.NewsDetailViewFA;

import java.util.ArrayList;
import java.util.List;

public class NewsListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefresh;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        readColor = getResources().getColor(R.color.text_color_readed);
        prefs = getActivity().getSharedPreferences("prefs_read_news",
                Context.MODE_MULTI_PROCESS);

        // initViews calls equals on newsColumn, so "news_column" must be present in the arguments.
        newsColumn = getArguments().getString("news_column");
        columnId = getArguments().getString("oid");
        categoryId = getArguments().getString("cid");

        newsManager = new NewsDao(getActivity(), columnId);

        swipeRefresh = view.findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.primary2));

        initViews(view);
        // News id "0" asks for the first page; later pages pass the id of the last loaded item.
        requestNews(columnId, categoryId, "0");
    }

    private void showLoading() {
        // Hides the footer text while the progress bar shows; finishLoading reverses both.
        activityCallback.showLoading();
        moreText.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
    }

    void finishLoading(String info) {
        // Returns early when the host has no callback or onDestroy has already nulled
        // swipeRefresh, so a late reply touches no freed views.
        if (activityCallback == null || swipeRefresh == null)
            return;
        activityCallback.hideLoading();
        swipeRefresh.setRefreshing(false);
        moreText.setText(info);
        moreText.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
    }

    private OnLoadDataListener activityCallback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            activityCallback = (OnLoadDataListener) activity;
        } catch (Exception e) {

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    String columnId;
    String categoryId;

    final void requestNews(String columnId, String categoryId, String newsId) {
        showLoading();
        final String deviceid = SignUtil.getDeviceId(getActivity());
        // The signed string is column id, category id, news id and device id joined in that order;
        // any change to the order or the parts changes what SignUtil.sign receives.
        String sign = SignUtil.sign(columnId + categoryId + newsId
                + deviceid);

        ApiClient apiClient = ApiClient.getInstance();
        // The call returns at once, and the reply arrives later through a callback that holds this
        // fragment.
        apiClient.getHQNews_yb("YOUR_API_KEY", columnId, categoryId, newsId, deviceid, sign, new NewsListResponseCallback(this));
    }

    private void handleResponse(NewsResponse response) {
        // A reply to a screen already left has nothing to show.
        if (!isAdded()) {
            return;
        }
        final String resultCode = response.code;
        // Any code other than "0" only stops the loading display with empty footer text and leaves
        // the current list untouched.
        if (!resultCode.equals("0")) {
            finishLoading("");
        } else {

            // A page of fewer than 30 items is taken as the last one. For example, a 12-item reply
            // shows "complete", while a 30-item reply invites another page.
            if (response.getList().size() < 30 ) {
                finishLoading(getResources().getString(R.string.loading_complete));
            } else {
                finishLoading(getResources().getString(R.string.loading_more));
            }
            // A non-empty list is extended. A null or empty list is replaced by the reply's own
            // list, which later pages then append to.
            if (newsList != null && newsList.size() > 0) {

                newsList.addAll(response.getList());
            } else {
                newsList = response.getList();
            }
            lastTimestamp = response.timestamp;
            // Every item in the whole list, not only the new page, is reset to "column_hq_news_yb"
            // and unread; refreshReadState then marks the stored ids as read again.
            for (NewsResponse.News news : newsList) {
                news.setNewsColumn("column_hq_news_yb");
                news.setReadState(0);
            }
            refreshReadState();

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // The footer is shown only after a successful reply.
            footerView.setVisibility(View.VISIBLE);
        }
    }


    String newsColumn = null;

    /**
     * The headline column shows its first row large.
     */
    boolean hasHeadline() {
        return "NEWS_YAO_WEN".equals(newsColumn);
    }
    private SharedPreferences prefs;
    int readColor;
    List<NewsResponse.News> newsList;

    /**
     * Created along with the fragment, so its messages run on the thread that constructed the
     * fragment.
     */
    final Handler handler = new NewsHandler(this);

    String lastTimestamp;

    // Lets the separate callback class reach the private response handler
    void handleResponseFromCallback(NewsResponse response) {
        handleResponse(response);
    }

    /**
     * Appends the id to a comma-joined string in preferences. It skips the write when the id
     * is already stored whole.
     */
    public void markRead(String id) {
        // Does nothing until both the adapter and the list exist. For example, the stored value
        // ",12,34" with id "56" becomes ",12,34,56", and the first write, starting from "", gives
        // ",56". commit() writes synchronously.
        if (adapter != null && newsList != null) {
            String readNewsId = prefs.getString("read_news_id", "");
            if (!FinanceUtils.containsId(readNewsId, id)) {
                readNewsId += "," + id;
                prefs.edit().putString("read_news_id", readNewsId).commit();
            }
        }
    }

    /**
     * Uses the same whole-id test as markRead.
     */
    public synchronized void refreshReadState() {
        // Only ever sets the flag to 1 and never clears it, which is why handleResponse resets
        // every item to 0 first. An empty list skips the notify.
        if (adapter != null && newsList != null && newsList.size() > 0) {
            String readNewsId = prefs.getString("read_news_id", "");
            for (int i = 0; i < newsList.size(); i++) {
                if (FinanceUtils.containsId(readNewsId, newsList.get(i).getNewsID())) {
                    newsList.get(i).setReadState(1);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sent through the handler, so it runs after any MARK_READ already queued, and titles
        // marked by a tap show greyed when the list returns.
        handler.sendEmptyMessage(NewsHandler.REFRESH_READ_STATE);
    }

    private NewsDao newsManager;
    NewsListAdapter adapter;
    private ListView listView;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // finishLoading checks swipeRefresh, so replies that arrive after this point return before
        // touching the nulled views.
        moreText = null;
        loadingBar = null;
        listView = null;
        swipeRefresh = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private View footerView;
    private TextView moreText;
    private ProgressBar loadingBar;

    private void initViews(View parent) {
        adapter = new NewsListAdapter(this);
        listView = (ListView) parent
                .findViewById(R.id.newslistview);
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerView = inflater.inflate(R.layout.a0000_list_footer,
                null, false);
        moreText = footerView.findViewById(R.id.newsmore);
        loadingBar = footerView.findViewById(R.id.newsmore_pb);
        moreText.setVisibility(View.GONE);
        // The footer is left out for "NEWS_SHOU_CANG". It is added before setAdapter, and its
        // position equals newsList.size(), which the click listener uses to spot a footer tap.
        if (!newsColumn.equals("NEWS_SHOU_CANG"))
            listView.addFooterView(footerView);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new NewsListItemClickListener(this));

    }

    /**
     * Sends a single-item set of lists to the detail screen. The column is always
     * "column_hq_news_yb" and the oid is this fragment's columnId, and a tracker event is logged
     * first.
     */
    public void openNewsDetail(List<NewsResponse.News> list, int position) {
        MyApplication.tracker.onEvent("ybnews todetail");
        ArrayList<String> newsData_ids = new ArrayList<String>();
        ArrayList<String> newsData_titles = new ArrayList<String>();
        ArrayList<String> newsData_times = new ArrayList<String>();
        ArrayList<String> newsData_images = new ArrayList<String>();
        ArrayList<String> newsData_columns = new ArrayList<String>();

        newsData_ids.add(list.get(position).getNewsID());
        newsData_titles.add(list.get(position).getNewsTitle());
        newsData_times.add(list.get(position).getNewsTime());
        newsData_images.add(list.get(position).getFirstColImage());
        newsData_columns.add("column_hq_news_yb");

        Intent intent = new Intent(getActivity(), NewsDetailViewFA.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("newsData_ids", newsData_ids);
        bundle.putStringArrayList("newsData_titles", newsData_titles);
        bundle.putStringArrayList("newsData_times", newsData_times);
        bundle.putStringArrayList("newsData_images", newsData_images);
        bundle.putStringArrayList("newsData_columns", newsData_columns);
        bundle.putString("oid", columnId);
        bundle.putString("news_position", "0");
        intent.putExtras(bundle);
        startActivity(intent);
    }



    @Override
    public void onRefresh() {
        // Clears the list in place, so the reply to page "0" takes the empty-list branch in
        // handleResponse and replaces the list instead of appending to it.
        if (newsList != null) {
            newsList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        requestNews(columnId, categoryId, "0");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        return inflater.inflate(R.layout.m1010_tab_news_f,
                container, false);
    }

}
