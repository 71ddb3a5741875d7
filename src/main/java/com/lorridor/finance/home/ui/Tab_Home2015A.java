/*
 * The home screen activity. It builds a pull-to-refresh news list, loads news and notice data in
 * parallel background tasks, and auto-advances a three-slide banner through BannerHandler while
 * resumed. Setup always runs in the order initViews, initAdapters, loadAdConfig, loadData, whether
 * in onCreate, a pull to refresh, or the empty-list retry. Loaded news go into the static
 * newsItems, which the click listener and refreshBanner read by index. A tile grid routes each
 * button to another screen or web page, and the live-commentary link can be replaced through the
 * OnADListener callback.
 */
package com.lorridor.finance.home.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorridor.finance.R;
import com.lorridor.finance.main.ui.BaseCompatActivity;
import com.lorridor.finance.main.ui.MainA;
import com.lorridor.finance.a0000.listener.OnADListener;
import com.lorridor.finance.core.tools.AdParser;
import com.lorridor.finance.core.tools.NetworkUtils;
import com.lorridor.finance.core.tools.RefreshSlidesService;
import com.lorridor.finance.core.tools.Navigator;
import com.lorridor.finance.market.data.ServerConfig;
import com.lorridor.finance.a1003.ui.A1003ListA;
import com.lorridor.finance.a1003.ui.GoldShopListA;
import com.lorridor.finance.price.ui.MessageBoxA;
import com.lorridor.finance.price.ui.Tab_PriceListA;
import com.lorridor.finance.analyst.ui.A1007Analyst_QA_A;
import com.lorridor.finance.a1024.ui.A1024MarketNewspaperFA;
import com.lorridor.finance.news.ui.M1010_NewsA;
import com.lorridor.finance.news.ui.RssOrderedListA;
import com.lorridor.finance.kgame.ui.M2001KGameTop10;
import com.lorridor.finance.m2002.ui.M2002LogoView;
import com.lorridor.finance.mxxxx.prefs.UserPrefs;
import com.lorridor.finance.account.ui.MXXXXListA;
import com.lorridor.finance.account.ui.MXXXXLoginA;
import com.lorridor.finance.trading.tactivitys.RankingA;
import com.lorridor.finance.a1005.model.NewsItem;
import com.lorridor.finance.a1005.model.NewsList;
import com.lorridor.finance.a1005.model.RateDetail;

import java.util.ArrayList;
import java.util.List;

public class Tab_Home2015A extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener,
        OnADListener {


    /**
     * The title for the live-commentary web page. setAdInfo replaces it when a fragment supplies
     * an ad title.
     */
    private String defaultTitle = "实时解盘";

    private HomeListAdapter listAdapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Package-visible so BannerHandler can check the first visible position before advancing.
     */
    ListView listView;

    /**
     * Read by BannerHandler and refreshBanner; both do nothing while it is null.
     */
    ViewPager bannerPager;
    TextView titleView;
    RadioGroup indicatorGroup;

    AdParser profileHelper;
    NetworkUtils networkUtil;

    NavFragmentAdapter pagerAdapter;
    ArrayList<View> bannerViews;// 存储轮播图页面
    HomePagerAdapter bannerAdapter;
    private ImageButton floatButton;
    NewsList adData;
    RateDetail notice;
    /**
     * Static and shared with NewsItemClickListener, and replaced whole by onDataReady. It
     * therefore keeps its value across instances of this activity in one process.
     */
    static List<NewsItem> newsItems = new ArrayList<>();;
    /**
     * Set false at the start of each load and true once the list has been notified with data.
     */
    boolean dataLoaded;

    private SharedPreferences prefs;
    int[] layoutIds = new int[]{R.layout.a1005_list_item_img, R.layout.a1005_list_nav,
            R.layout.a1005_home_viewflipper, R.layout.m1010_newslistitems, R.layout.a1005_home_notice} ;
    //首页图片
    String adUrl = "";
    String adTitle = "";
    /**
     * Link for the live-commentary tile. setAdInfo replaces it when a non-null URL is supplied.
     */
    private String adLink = ServerConfig.rebase("http://ads.example/web/M_AdReg.aspx?kind=htcjappssjp");

    /**
     * Message 273 is the banner tick. It is started on resume and refresh, and removed on pause.
     */
    final Handler refreshHandler = new BannerHandler(this);
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟日志页面统计
        com.umeng.a.b.b(this);
        //启动滚动条定时器
        refreshHandler.removeMessages(273);
        // Pending ticks are removed first, so repeated resumes never stack two timers and double
        // the advance speed.
        refreshHandler.sendEmptyMessageDelayed(273, 8000L);
    }
    @Override
    public void onPause() {
        super.onPause();
        com.umeng.a.b.a(this);
        //停止定时滚动条
        refreshHandler.removeMessages(273);
    }

    @Override
    public void onRefresh() {
        // If the earlier load produced no news, the whole setup runs again before reloading, so
        // pulling to refresh also recovers from an empty start.
        if (!hasData()) {
            initViews();
            initAdapters();
            loadAdConfig();
        }
        loadData();
        // The timer restarts so the next slide change comes a full eight seconds after the
        // refresh.
        refreshHandler.removeMessages(273);
        refreshHandler.sendEmptyMessageDelayed(273, 8000L);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1005_home2015_a);
        // Order matters: initAdapters needs listView from initViews, and loadData uses
        // refreshLayout to stop the spinner when offline.
        initViews();
        initAdapters();
        loadAdConfig();//获取数据
        loadData();
    }

    private void initViews() {
        refreshLayout = findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));

        listView = findViewById(R.id.home_lv);
        floatButton = findViewById(R.id.home_list_floatingbtn);

        profileHelper = new AdParser();
        networkUtil = new NetworkUtils();
    }

    private void initAdapters() {
        pagerAdapter = new NavFragmentAdapter(this, getSupportFragmentManager());
        listAdapter = new HomeListAdapter(this);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new NewsItemClickListener(this));
    }



    /**
     * Dispatches tile taps by view id. Most tiles give Navigator a tracking key together with the
     * target screen.
     */
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btn_zhibo:
                //实时
                Navigator.trackAndStart(this, "LIVE", FreshNewsFA.class);
                break;
            case R.id.btn_calendar:
                //日历
                MainA.showCalendarTab();
                break;
            case R.id.btn_ybk:
                //品种价格 <---白银
                Tab_PriceListA.marketFlag = "flag_yb";
                Navigator.trackAndStart(this, "WEN", Tab_PriceListA.class);
                break;
            // The commodity tile passes its category through a static field on the news screen.
            case R.id.btn_dazong:
                //大宗
                M1010_NewsA.category = "101";
                Navigator.startActivity(this, M1010_NewsA.class);
                break;
            case R.id.btn_trade:
                //交易商
                Navigator.trackAndStart(this, "TOP", RankingA.class);
                break;
            case R.id.btn_ssjp:
                //实时解盘
                Navigator.openTrackedWebPage(this, "ADVERT_HOME_G9", defaultTitle, adLink);
                break;
            case R.id.btn_24h:
                //24小时行情
                Navigator.trackAndStart(this, "STOCK", A1024MarketNewspaperFA.class);
                break;
            case R.id.btn_magzine:
                //杂志
                Navigator.trackAndStart(this, "PAPER", RssOrderedListA.class);
                break;
            case R.id.btn_dayi:
                //大家问答 --- analyst
                Navigator.trackAndStart(this, "ANSWER", A1007Analyst_QA_A.class);
                break;
            case R.id.btn_gold:
                //金商
                Navigator.trackAndStart(this, "GOLD_PRICE", GoldShopListA.class);
                break;
            case R.id.btn_tools:
                //工具列表
                Navigator.trackAndStart(this, "TOOL", A1003ListA.class);
                break;
            case R.id.btn_forum:
                //论坛
                Navigator.openBrowser(this, "TOOL_FORUM", ServerConfig.rebase("http://forum.example/"));

                break;
            case R.id.btn_pricealert:
                //价格提醒
                Navigator.trackAndStart(this, "EARLY", MessageBoxA.class);
                break;
            case R.id.btn_analyst:
                //分析师
                Navigator.openTrackedWebPage(this, "GOLD_ANALYST", getResources().
                                getString(R.string.home_btn_analyst),
                        ServerConfig.rebase("http://analysts.example/index/livetrade/mobile/analyst_list.html"));

                break;
            // The K-line and USD game tiles both need a logged-in user; otherwise they open the
            // login screen.
            case R.id.btn_kgame:
                //K线赛 --- 金首
                if (UserPrefs.isLoggedIn(this)) {
                    Navigator.trackAndStart(this, "GAME_KLINE", M2001KGameTop10.class);
                } else {
                    //跳转登录界面
                    Navigator.startActivity(this, MXXXXLoginA.class);
                }

                break;
            case R.id.btn_usd:
                //外汇 --- 美元
                if (UserPrefs.isLoggedIn(this)) {
                    Navigator.trackAndStart(this, "GAME_USD", M2002LogoView.class);
                } else {
                    //跳转登录界面
                    Navigator.startActivity(this, MXXXXLoginA.class);
                }
                break;
            case R.id.btn_ab_right:
                //我的
                Navigator.startActivity(this, MXXXXListA.class);
                break;
            case R.id.btn_weipan:
                Navigator.openBrowser(this.getContext(), "WEIPAN", ServerConfig.rebase("http://trade.example:8092/index.html"));
                break;
            // The news-click row acts as a reload button only while the list is empty. It repeats
            // the full setup, load and timer restart.
            case R.id.list_item_newsclick:
                if (!hasData()) {
                    initViews();
                    initAdapters();
                    loadAdConfig();
                    loadData();
                    refreshHandler.removeMessages(273);
                    refreshHandler.sendEmptyMessageDelayed(273, 8000L);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setAdInfo(String title, String url) {
        // A null argument leaves the current value, so a caller can update just the title or just
        // the link.
        if (url!=null)adLink = url;
        if (title!=null)defaultTitle = title;
    }

    protected void setTranslucentStatus(boolean on) {
        // Only enables or disables pull-to-refresh, and does nothing before initViews has found
        // the layout.
        if (refreshLayout != null) {
            refreshLayout.setEnabled(on);
        }
    }

    /**
     * Two loaders run in parallel, and the banner slides are refreshed; offline, only the refresh
     * spinner is stopped.
     */
    private void loadData() {
        // Cleared before the tasks start, so it stays false until onDataReady sees data.
        dataLoaded = false;
        if (NetworkUtils.isNetworkAvailable(this)) {
            // Each task wraps its own loader and reports through onDataReady. The slide service is
            // started alongside them.
            executeTask(new HomeDataTask(this, new LocalDataLoader(this)));
            executeTask(new HomeDataTask(this, new NoticeLoader(this)));
            startService(new Intent(this, RefreshSlidesService.class));
        } else {
            // With no network, nothing is loaded; only the spinner stops, and the existing list
            // stays as it was.
            refreshLayout.setRefreshing(false);
        }
    }

    private <T extends AsyncTask> void executeTask(T task) {
        // From API 11 on, plain execute runs tasks one at a time, so the thread pool is requested
        // to let both loaders overlap.
        if (Build.VERSION.SDK_INT >= 11) {
            //在线程池中并行执行
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null);
        } else {
            task.execute(null, null);
        }
    }

    /**
     * Called once per loader; each call with data notifies the list, so the news and the notice
     * both reach it whichever loader finishes first.
     */
    final void onDataReady() {
        // newsItems is replaced only when adData exists; otherwise the previous list stays.
        if (adData != null) {
            newsItems = adData.items;
        }
        // The list is notified only when the adapter exists and items are present. An empty result
        // leaves dataLoaded false.
        if (listAdapter != null && hasData()) {
            listAdapter.notifyDataSetChanged();
            dataLoaded = true;
        }
        // The spinner stops on every call, so whichever loader finishes first ends the refresh
        // animation.
        refreshLayout.setRefreshing(false);
    }

    final boolean hasData() {
        // Checks for null because onDataReady may assign adData.items without checking it.
        return newsItems != null && newsItems.size() > 0;
    }


    public synchronized void refreshBanner(){
        // 1、创建存放 View 的 List
        // 2、创建 PagerAdapter
        // 3、将 Adapter 关联到 pager

        if (bannerPager != null) {
            //重置Views
            bannerPager.removeAllViews();
            //重置轮播图view
            bannerViews = new ArrayList<>();
            // Builds exactly three slides, matching BannerHandler's % 3 wrap, so newsItems must
            // hold at least three entries.
            for (int i = 0; i < 3; i++) {
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // The first slide also sets the title and checks the first indicator, so the
                // display starts in step with page 0.
                if (i == 0 && titleView != null) {
                    titleView.setText(Tab_Home2015A.newsItems.get(i).title);

                    if (indicatorGroup != null) {
                        RadioButton indicatorView = (RadioButton) indicatorGroup.getChildAt(0);
                        indicatorView.setChecked(true);
                    }
                }
                Glide.with(this)
                        .load(Tab_Home2015A.newsItems.get(i).imageUrl)
                        .placeholder(R.drawable.newslist_img_big_default).into(imageView);

                bannerViews.add(imageView);
            }
            //更新banner view
            bannerAdapter = new HomePagerAdapter(this, bannerViews);
            // A fresh adapter on each call replaces the old slide pages in full.
            bannerPager.setAdapter(bannerAdapter);
        }
    }


    private void loadAdConfig() {
        // The same multi-process ad preferences that HomeAdFragment reads.
        prefs = getSharedPreferences("com.fx678.finance.ad", Context.MODE_MULTI_PROCESS);
        // Applies only when the stored key equals its own name; otherwise adUrl and adTitle stay
        // empty.
        if ("ADVERT_HOME_T1".equals(prefs.getString("keyADVERT_HOME_T1", ""))) {
            //get url
            adUrl = prefs.getString("urlADVERT_HOME_T1", "");
            adTitle = prefs.getString("titleADVERT_HOME_T1", "jsonkey");
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handed to the parent activity, so this screen must run inside one, such as a tab
        // host.
        getParent().onBackPressed();
    }

}
