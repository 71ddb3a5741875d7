/*
 * Shows one news column, or quote-related news when an "excode" argument is given, as a paged list
 * with a footer that reports load state. Each page is requested from the remote API with a signed
 * request, and the response is merged into newsList by handleNewsResponse. The favorites column is
 * read from the local NewsDao instead. Read marks are kept as a comma-joined id string in shared
 * preferences: markRead appends an id, and refreshReadState applies the marks to the loaded items.
 * ColumnNewsHandler calls both of these on message codes 931 and 932. For the "NEWS_YAO_WEN"
 * column, prices are also fetched and formatted into the prices field.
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
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorridor.finance.MyApplication;
import com.lorridor.finance.R;
import com.lorridor.finance.a0000.format.DecimalFormats;
import com.lorridor.finance.a0000.listener.OnLoadDataListener;
import com.lorridor.finance.a0000.network.ApiClient;
import com.lorridor.finance.core.tools.HashUtil;
import com.lorridor.finance.core.tools.FinanceUtils;
import com.lorridor.finance.core.tools.SignUtil;
import com.lorridor.finance.m1010.dao.NewsDao;
import com.lorridor.finance.m1010.api.PriceApi;
import com.lorridor.finance.m1010.data.NewsResponse;
import com.lorridor.finance.m1010.data.NewsResponse.News;
import com.lorridor.finance.m1010.data.Price;
import com.lorridor.finance.market.data.ServerConfig;
import com.lorridor.finance.news.ui.NewsDetailViewFA;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;

public class ColumnNewsFragment extends Fragment implements OnRefreshListener {
    String newsColumn = null;
    /**
     * Comma-separated exchange|code pairs sent as tags to loadPrices; the codes match the three
     * that formatPrices labels.
     */
    private String priceCodes = "WH|USD,WGJS|XAU,NYMEX|CONC";
    /**
     * From the "oid" argument. "101" switches loadNews to the OTC endpoint, and "1" and "201"
     * change which column is stamped on items.
     */
    public String oid = "";
    private SharedPreferences prefs;
    private PriceApi priceApi;
    private View footerView;
    /**
     * Null until the first load. The first page or loadFavorites replaces the list, and later
     * pages are appended to it.
     */
    List<NewsResponse.News> newsList;
    private ListView listView;
    NewsAdapter adapter;
    private TextView moreText;
    private ProgressBar loadingBar;
    private SwipeRefreshLayout swipeRefresh;


    String timestamp;
    private NewsDao newsDao;

    /**
     * Created with no Looper, so it runs messages on the thread that constructs the fragment.
     */
    final Handler handler = new ColumnNewsHandler(this);

    private OnLoadDataListener viewListener;

    int readColor;

    String excode;
    String code;
    String nc;

    /**
     * Only records the id and does not touch item states; refreshReadState applies them. The
     * stored string always starts with a comma: "" becomes ",42", then ",42,57".
     */
    public void markRead(String newsid) {
        if (adapter != null && newsList != null) {
            String readIds = prefs.getString("read_news_id", "");
            // Whole-id test against the comma-joined list, so an id already stored is not stored
            // again.
            if (!FinanceUtils.containsId(readIds, newsid)) {
                readIds += "," + newsid;
                prefs.edit().putString("read_news_id", readIds).commit();
            }
        }
    }

    /**
     * Only ever sets state 1; handleNewsResponse resets every item to 0 before calling this, so
     * marks follow the stored string.
     */
    public synchronized void refreshReadState() {
        if (adapter != null && newsList != null && newsList.size() > 0) {
            String readIds = prefs.getString("read_news_id", "");
            for (int i = 0; i < newsList.size(); i++) {
                // Same whole-id test as markRead.
                if (FinanceUtils.containsId(readIds, newsList.get(i).getNewsID())) {
                    newsList.get(i).setReadState(1);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // If the activity does not implement OnLoadDataListener, the cast throws and
            // viewListener stays null.
            viewListener = (OnLoadDataListener) activity;
        } catch (Exception e) {
            // If the parent Fragment has not implemented the callback interface,
            // we won't do anything
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    View rootView;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        rootView = inflater.inflate(R.layout.m1010_tab_news_f, container,
                false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        readColor = getResources().getColor(R.color.text_color_readed);

        prefs=getActivity().getSharedPreferences("prefs_read_news", Context.MODE_PRIVATE);

        // The "news_column" argument must be present, because newsColumn is compared with equals
        // in later calls without a null check.
        newsColumn = getArguments().getString("news_column");

        oid = getArguments().getString("oid");

        newsDao = new NewsDao(getActivity(), oid);

        upColor = getResources().getColor(R.color.up_color);
        downColor = getResources().getColor(R.color.down_color);

        swipeRefresh = view.findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.primary2));

        // Must run before any load, since showLoading and showLoadResult use the footer views
        // created here.
        initViews(view);

        excode = getArguments().getString("excode");

        // An excode argument selects quote news. Otherwise only the two named columns, or a tab
        // that is already visible, load at once; other tabs wait for setUserVisibleHint.
        if (excode != null) {
            code = getArguments().getString("code");
            nc = getArguments().getString("nc");
            loadHqNews(excode, code, nc, "0");
        } else if (newsColumn.equals("NEWS_YAO_WEN") || newsColumn.equals("OTCB_N_9") || getUserVisibleHint()) {
            loadNews(oid, newsColumn, "0");
        }
    }

    /*
     * 用户可见且列表为空时加载第一页
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that arrives before the view exists is kept, and onViewCreated loads the page.
        if (isVisibleToUser && rootView != null) {
            // Loading only when the list is empty stops a tab from reloading each time it becomes
            // visible again; loadMore picks the quote or column request.
            if (newsList==null || newsList.size() == 0 ) {
                loadMore("0");
            }
        }
    }

    private boolean isSpecialOid() {
        return oid.equals("1") || oid.equals("201");
    }

    /**
     * Builds a new REST adapter with full request logging on every call; loadNews calls it before
     * each price request.
     */
    private void initApi() {
        priceApi = new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setEndpoint(ServerConfig.getEndpoint(""))
                .build().create(PriceApi.class);
    }

    final boolean isYaoWenColumn() {
        return "NEWS_YAO_WEN".equals(newsColumn);
    }

    private void showLoading() {
        viewListener.showLoading();
        moreText.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
    }

    /**
     * An empty txt hides the footer text. Nothing happens once onDestroy has nulled swipeRefresh,
     * so responses that arrive late are ignored.
     */
    final void showLoadResult(String txt) {
        if (viewListener != null && swipeRefresh != null) {
            viewListener.hideLoading();
            swipeRefresh.setRefreshing(false);
            if (txt.equals("")) {
                moreText.setVisibility(View.GONE);
            } else {
                moreText.setText(txt);
                moreText.setVisibility(View.VISIBLE);
            }
            loadingBar.setVisibility(View.GONE);
        }
    }

    /**
     * page "0" asks for the first page; later calls pass the last loaded id. The favorites column
     * never reaches the network.
     */
    final void loadNews(String oid, String newsColumn, String page) {
        showLoading();

        if ("NEWS_SHOU_CANG".equals(newsColumn)) {
            loadFavorites();
        } else {
            String uuid = SignUtil.getDeviceId(getActivity());
            // The signature covers oid, column, page and device id, joined in that order with no
            // separators.
            String sign = SignUtil.sign(oid + newsColumn + page + uuid);

            if (oid.equals("101")) {
                ApiClient.getApi().getOTCNews(
                        "YOUR_API_KEY",
                        oid, newsColumn, page, uuid, sign,
                        new OtcNewsCallback(this, page));
            } else {
                ApiClient.getApi().getNews(
                    "YOUR_API_KEY",
                    oid, newsColumn, page, uuid, sign,
                    new NewsResponseCallback(this, page));

                // Prices are fetched alongside every page of this column, including pages after
                // the first.
                if (isYaoWenColumn()) {
                    initApi();
                    loadPrices("custom", priceCodes,
                            SignUtil.getDeviceId(getActivity()));
                }
            }
        }
    }

    /**
     * Footer tap: the page after the last loaded id.
     */
    final void loadMore(String lastNid) {
        // The quote-news arguments take precedence, as in onViewCreated and onRefresh.
        if (excode != null) {
            loadHqNews(excode, code, nc, lastNid);
        } else {
            loadNews(oid, newsColumn, lastNid);
        }
    }

    final void loadHqNews(String excode, String code, String nc, String page) {

        MyApplication.instance.recordEvent("doHQNewsTask");
        showLoading();

        String uuid = SignUtil.getDeviceId(getActivity());
        // Signed over excode, code, nc, page and device id, joined in that order; the callback
        // does not receive the page.
        String sign = SignUtil.sign(excode  + code + nc + page + uuid);

        ApiClient.getApi().getHQNews(
            "YOUR_API_KEY",
            excode,code,nc,page,uuid,sign,new HqNewsCallback(this));
    }

    void handleNewsResponse(NewsResponse result) {
        // Any non-"0" result code only hides the footer text; the list and the footer visibility
        // are left unchanged.
        if (!result.code.equals("0")) {
            showLoadResult("");
        } else {
            // A full page holds 30 items, so fewer marks the last page. For example, 12 items show
            // "All loaded!", and 30 show "Load more...".
            if (result.getList().size() < 30) {
                showLoadResult("已全部加载完！");
            } else {
                showLoadResult("加载更多...");
            }

            // An empty list is replaced rather than appended to, so after onRefresh clears it the
            // response list becomes newsList.
            if (newsList != null && newsList.size() > 0) {
                newsList.addAll(result.getList());
            } else {
                newsList = result.getList();
            }

            timestamp = result.timestamp;

            // Loops over the whole list, not just the new page, so each reload restamps every
            // item's column and read state before refreshReadState.
            for (News n : newsList) {
                // Oids "1" and "201" keep this fragment's column name; every other oid is stored
                // as the item's column.
                n.setNewsColumn(isSpecialOid() ? newsColumn : oid);
                n.setReadState(0);
            }
            refreshReadState();

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            footerView.setVisibility(View.VISIBLE);
        }
    }

    private void loadPrices(String timestamp, String tags, String uuid) {

        // The first argument receives the literal "custom". The hash covers "custom", the encoded
        // device id, the client id and the secret, joined in that order.
        priceApi.priceResponse(timestamp, tags, uuid, ServerConfig.getClientId(""),
                HashUtil.hash("custom" + SignUtil.encode(uuid) + ServerConfig.getClientId("")
                        + ServerConfig.getSecret("")), new PriceCallback(this));
    }

    synchronized void formatPrices(ArrayList<Price> result) {
        prices = result;

        for (Price p : prices) {
            // The decimal count indexes formats, so it must be 0 to 4, or the lookup throws.
            int index = p.getDecimal();
            // The rate must be computed before the next two lines overwrite upDown and last with
            // formatted strings. For example, upDown 1.5 and last 150 give 1.5 / 150 × 100 = 1.0,
            // formatted with two decimals.
            p.setUpDownRate(String.valueOf(formats[2].format(Double.parseDouble(p.getUpDown()) / Double.parseDouble(p.getLast()) * 100)));
            p.setUpDown(String.valueOf(formats[index].format(Double.parseDouble(p.getUpDown()))));
            p.setLast(String.valueOf(formats[index].format(Double.parseDouble(p.getLast()))));

            // Display labels: USD gets "forex", XAU gets "gold", and CONC gets its exchange name.
            if ("USD".equals(p.getCode())) {
                p.setExName("外汇");
            } else if ("XAU".equals(p.getCode())) {
                p.setExName("黄金");
            } else if ("CONC".equals(p.getCode())) {
                p.setExName("NYMEX");
            }
        }
    }

    /**
     * 按小数位数索引的格式
     */
    private DecimalFormat[] formats =
            {DecimalFormats.DECIMAL_0,
                    DecimalFormats.DECIMAL_1,
                    DecimalFormats.DECIMAL_2,
                    DecimalFormats.DECIMAL_3,
                    DecimalFormats.DECIMAL_4
            };

    List<Price> prices;

    /**
     * Loads every stored item at once, with no paging. It does not call showLoadResult, since this
     * column has no footer.
     */
    private void loadFavorites() {
        newsList = newsDao.queryAll();
        viewListener.hideLoading();
        swipeRefresh.setRefreshing(false);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Favorites are reread on every resume, so the list matches the database each time the
            // screen returns.
            if (newsColumn.equals("NEWS_SHOU_CANG")) {
                loadFavorites();
            }
            // 932 makes ColumnNewsHandler reapply read marks, so items opened in the detail screen
            // appear read on return.
            handler.sendEmptyMessage(932);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Once these are null, showLoadResult does nothing for callbacks that arrive later.
        moreText = null;
        loadingBar = null;
        listView = null;
        swipeRefresh = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initViews(View rootView) {

        adapter = new NewsAdapter(this);

        listView = rootView.findViewById(R.id.newslistview);

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        footerView = inflater.inflate(R.layout.a0000_list_footer, null, false);
        moreText = footerView.findViewById(R.id.newsmore);
        loadingBar = footerView.findViewById(R.id.newsmore_pb);
        moreText.setVisibility(View.GONE);

        // The favorites column gets no footer, because it has no further pages to load.
        if (!newsColumn.equals("NEWS_SHOU_CANG")) {
            // Added before setAdapter, which older Android versions require for footers.
            listView.addFooterView(footerView);
        }

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ColumnNewsItemClickListener(this));
    }

    int upColor;
    int downColor;

    /**
     * Passes the whole list and the tapped position, so the article screen swipes between the
     * list's articles. The oid is taken from the list's first item, not from the tapped one.
     */
    public void openDetail(final List<News> newsList, final int position) {

        ArrayList<String> newsids = new ArrayList<>();
        ArrayList<String> newstitles = new ArrayList<>();
        ArrayList<String> newstimes = new ArrayList<>();
        ArrayList<String> newsimages = new ArrayList<>();
        ArrayList<String> newscolumns = new ArrayList<>();

        // The five lists are parallel: index i in each describes the same article.
        for (News news : newsList) {
            newsids.add(news.getNewsID());
            newstitles.add(news.getNewsTitle());
            newstimes.add(news.getNewsTime());
            newsimages.add(news.getFirstColImage());
            newscolumns.add(news.getNewsColumn());
        }

        Intent intent = new Intent(getActivity(), NewsDetailViewFA.class);
        Bundle bundle = new Bundle();

        bundle.putStringArrayList("newsData_ids", newsids);
        bundle.putStringArrayList("newsData_titles", newstitles);
        bundle.putStringArrayList("newsData_times", newstimes);
        bundle.putStringArrayList("newsData_images", newsimages);
        bundle.putStringArrayList("newsData_columns", newscolumns);
        bundle.putString("oid", newsList.get(0).getOid());
        // Only these three column values pass this fragment's column on as "news_keeped_columns";
        // for others the key is left unset.
        if("NEWS_SHIYOU".equals(newsList.get(position).getNewsColumn())){
            bundle.putString("news_keeped_columns", newsColumn);
        }else if("column_hq_news".equals(newsList.get(position).getNewsColumn())){
            bundle.putString("news_keeped_columns", newsColumn);
        }else if("column_hq_news_yb".equals(newsList.get(position).getNewsColumn())){
            bundle.putString("news_keeped_columns", newsColumn);
        }

        // Sent as a string, so the detail screen must parse it back to an index.
        bundle.putString("news_position", String.valueOf(position));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Cleared in place and redrawn before the request, so the empty list is shown while page
        // "0" loads, and handleNewsResponse then replaces it.
        if (newsList != null) {
            newsList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        if (excode != null) {
            loadHqNews(excode,code,nc,"0");
        } else {
            loadNews(oid, newsColumn, "0");
        }
    }
}
