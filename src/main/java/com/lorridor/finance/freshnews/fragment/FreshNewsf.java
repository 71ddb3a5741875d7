/*
 * Shows a scrolling list of flash news that grows from three sources: a first page loaded in
 * onCreateView, further pages requested when the list footer is tapped, and single items pushed
 * through a broadcast that UDP_BR prepends. Each page is fetched through ApiClient with a
 * signature over the cursor id and the current time. The fragment, its click listener, the
 * broadcast receiver and FreshNewsHandler all share newsList, adapter, the footer views and
 * handler. Read ids are kept as one comma-joined string in shared preferences and applied to items
 * by markReadNews, while pull to refresh clears the list and reloads from cursor "0", throttled by
 * lastRefreshTime.
 */
package com.lorridor.finance.freshnews.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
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
import com.lorridor.finance.a0000.network.ApiClient;
import com.lorridor.finance.core.tools.NetworkUtils;
import com.lorridor.finance.core.tools.FinanceUtils;
import com.lorridor.finance.core.tools.SignUtil;
import com.lorridor.finance.core.tools.AdParser;
import com.lorridor.finance.m1005.model.NewsItem;
import com.lorridor.finance.m1006.model.EventAdapter;
import com.lorridor.finance.news.ui.NewsDetailViewFA;
import com.lorridor.finance.mxxxx.prefs.UserPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 快讯
 */
public class FreshNewsf extends Fragment implements OnRefreshListener{
	
	ProgressBar footerProgress;
	TextView footerText;
	ListView newsListView;
	List<NewsItem> newsList;
	NewsListAdapter adapter;
	/**
	 * Cursor sent to loadNews: "0" asks for the first page, and a footer tap sets it to the id of
	 * the last loaded item.
	 */
	String lastNewsId = "0";
	int readedColor;
	
	EventAdapter newsCache;
	//文件共享方式存取数据
	private SharedPreferences readPrefs;
	
	SwipeRefreshLayout swipeRefresh;
	
	private BroadcastReceiver udpReceiver;
	
	/**
	 * Parsed from SignUtil.currentTime in onCreateView and on each accepted refresh; onRefresh
	 * compares the current value against it.
	 */
	long lastRefreshTime;
	
	LayoutInflater inflater;
	
	NotificationManager notificationManager;
	Notification notification;
	/**
	 * Reusing one id makes each notify replace the previous notification instead of adding
	 * another.
	 */
	int notificationId = 47;
	
	/**
	 * Created with the fragment, so handled messages run on the looper of the thread that built
	 * it; the receiver and click listener route UI work through it.
	 */
	Handler handler = new FreshNewsHandler(this);
	
	
	/**
	 * Receives broadcasts for the action registered in onAttach. A payload in the "onUDP_push"
	 * extra that contains both braces is parsed by AdParser, and a parse failure leaves the item
	 * null so the payload is dropped. Otherwise the item goes to the top of the list, impact
	 * fields are recomputed and message 928 redraws.
	 */
	public static class UDP_BR extends BroadcastReceiver{  
		
		final FreshNewsf newsFragment;
		
		public UDP_BR(FreshNewsf uf){
			 newsFragment = uf;
		 }
		 @Override
		 public void onReceive(Context context, Intent intent) {
			 String rcvd= intent.getStringExtra("onUDP_push");
			 
			 // For example a payload of "ping" is skipped, while anything holding both "{" and "}"
			 // is passed to the parser.
			 if(rcvd.trim().indexOf("{") >= 0 && rcvd.trim().indexOf("}") >= 0){
				 NewsItem newsItem = null;
				 AdParser parser = new AdParser();
				try {
					newsItem = parser.parseNewsItem(rcvd.trim());
				} catch (Exception e) {
					
				}
				if(newsItem != null){
					newsFragment.newsList.add(0, newsItem);
					// Recomputes the impact parts for every item in the list, not only the new
					// one.
					newsFragment.parseNewsFields();
					newsFragment.handler.sendEmptyMessage(928);
				}
			 }
		 }
	 }
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	// Called once the Fragment has been created in order for it to
    // create its user interface.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
	    notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
	    
		// Built once and reused for every pushed item; a sound is attached only when a non-empty
		// sound path is stored.
		notification = new Notification();
		notification.icon = android.R.drawable.stat_notify_chat;
		
		readedColor = getResources().getColor(R.color.text_color_readed);
		
		String soundPath = UserPrefs.getNotificationSound(getActivity());
		if(!"".equals(soundPath)){
			Uri soundUri = Uri.parse(soundPath);
			notification.sound = soundUri;
		}
		
		// newsList must exist before initNewsList, because the adapter and the click listener read
		// it.
		newsCache = new EventAdapter();
		newsList = new ArrayList<NewsItem>();
		
		// Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.m1005_freshnews_f, container, false);
        this.inflater = LayoutInflater.from(getActivity());
        
       
        titleView = root.findViewById(R.id.title_tv);
       
        swipeRefresh = root.findViewById(R.id.swipe_container);
		swipeRefresh.setOnRefreshListener(this);
		// 设定下拉圆圈的颜色
		swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.primary2));
		swipeRefresh.setEnabled(true);
		
        // Must run before loadNews, which toggles the footer views created here.
        initNewsList(root);
        
        // Starting the throttle clock here means a pull less than 10 after opening is ignored.
        lastRefreshTime = Long.parseLong(SignUtil.currentTime(getActivity()));
        
        loadNews(lastNewsId);
        // 阅读过的新闻id列表
        readPrefs = getActivity().getSharedPreferences("prefs_read_news", Context.MODE_MULTI_PROCESS);
     
        // The title view belongs to the hosting activity's layout, not this fragment's; tapping it
        // scrolls the list back to the top.
        getActivity().findViewById(R.id.title).setOnClickListener(new ScrollToTopListener(this));
     
        return root;
    }
	
	/**
	 * 初始化新闻列表
	 */
	private void initNewsList(View view){
		newsListView = view.findViewById(R.id.newslistview);
		
		LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View footer = layoutInflater.inflate(R.layout.a0000_list_footer, null, false);
		
		footerText = footer.findViewById(R.id.newsmore);
		footerProgress = footer.findViewById(R.id.newsmore_pb);
		footerProgress.setVisibility(View.GONE);
	
		// The footer is added before setAdapter, as older platform versions require, and sits one
		// position past the last news item, which NewsItemClickListener relies on.
		newsListView.addFooterView(footer);
		adapter = new NewsListAdapter(this,getActivity());
		newsListView.setAdapter(adapter);
		
		newsListView.setOnItemClickListener(new NewsItemClickListener(this));
	}

   
	/**
	 * 打开新闻详情
	 * nid 新闻id
	 * title 新闻标题
	 * publishtime 发布时间
	 * imageurl
	 */
	public void openNewsDetail(String nid,String title, String publishtime, String imageurl){
		
	    // Uses the same single-entry parallel lists as a push opening, tagged with the column
	    // "NEWS_KUAI_XUN" and without a "come4" extra.
	    ArrayList<String>  news_ids = new ArrayList<String>();
		news_ids.add(nid);

		ArrayList<String> news_titles  = new ArrayList<String>();
		news_titles.add(title);
	
		ArrayList<String>  news_times = new ArrayList<String>();
		news_times.add(publishtime);
		
		ArrayList<String>  news_icons = new ArrayList<String>();
		news_icons.add(imageurl);
		
		ArrayList<String> news_columns  = new ArrayList<String>();
		news_columns.add("NEWS_KUAI_XUN");
		
		Intent intent = new Intent(getActivity(), NewsDetailViewFA.class);
		intent.putStringArrayListExtra("newsData_ids", news_ids);
		intent.putStringArrayListExtra("newsData_titles", news_titles);
		intent.putStringArrayListExtra("newsData_times", news_times);
		intent.putStringArrayListExtra("newsData_images", news_icons);
		intent.putStringArrayListExtra("newsData_columns", news_columns);
		intent.putExtra("news_position", "0");
		intent.putExtra("oid", "1");
		startActivity(intent);
		getActivity().overridePendingTransition(0, 0);
	}
	
	/**
	 * Marks read items and redraws only when both the list and the adapter exist; the spinner is
	 * stopped in every case.
	 */
	public synchronized void finishRefresh() {
		if (newsList != null && adapter != null) {
			markReadNews();
			adapter.notifyDataSetChanged();
		}
		swipeRefresh.setRefreshing(false);
	}
	
	public synchronized void refreshAdapter(){
		if (adapter != null){
			adapter.notifyDataSetChanged();
		}
	}
		
	public synchronized void markReadNews(){
		if(adapter == null){
			return;
		}
		if(newsList == null || newsList.size() <= 0){
			return;
		}
		// The stored ids are read once per call, and each item whose id containsId finds there
		// gets setRead(1); nothing here clears a mark once it is set.
		String readNewsIds = readPrefs.getString("read_news_id", "");
		for(int i=0; i<newsList.size(); i++){
			String newsId = newsList.get(i).getId();
			if (newsId != null) {
				if (FinanceUtils.containsId(readNewsIds, newsId)) {
					newsList.get(i).setRead(1);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Posted to the handler, so markReadNews runs after onResume returns and picks up ids
		// saved by earlier taps.
		handler.sendEmptyMessage(932);
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onRefresh() {
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			long timeDiff = Long
					.parseLong(SignUtil.currentTime(getActivity()))
					- lastRefreshTime;
			MyApplication.logger.debug("time_diff -> " + timeDiff);
			// With lastRefreshTime 1000 and a current value of 1005 the difference is 5, so the
			// spinner stops and nothing reloads; at 1010 the difference is 10 and the reload goes
			// ahead.
			if (timeDiff < 10) {
				swipeRefresh.setRefreshing(false);
				return;
			}
			lastRefreshTime = Long
					.parseLong(SignUtil.currentTime(getActivity()));
			if (newsList != null) {
				// Clearing first and resetting the cursor to "0" makes the reload start from the
				// first page rather than append.
				newsList.clear();
			}
			lastNewsId = "0";
			loadNews(lastNewsId);
		} else {
			// An offline pull goes to message 899, which stops the spinner and shows the failure
			// text.
			handler.sendEmptyMessage(899);
		}
	}
	
	/**
	 * 保存已阅读的新闻newsId
	 */
	public void saveReadNewsId(String newsId) {
		if (newsId != null) {
			
			if(newsList == null){
				return;
			}
			// Appends with a leading comma: starting from "", saving "12" stores ",12" and then
			// "34" stores ",12,34"; an id that containsId already finds is not written again.
			String readNewsIds = readPrefs.getString(
					"read_news_id", "");
			if (!FinanceUtils.containsId(readNewsIds, newsId)) {
				String newreadIds = readNewsIds + "," + newsId;
				readPrefs.edit()
						.putString("read_news_id", newreadIds)
						.commit();
			}
		}
	}
	
	@SuppressLint("NewApi")
	final synchronized void loadNews(String newsId) {
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			
			// Same footer change as message 894, done directly rather than through the handler.
			footerText.setVisibility(View.GONE);
			footerProgress.setVisibility(View.VISIBLE);
			
			MyApplication.logger.debug("doTask");
			String time = SignUtil.currentTime(this.getActivity());
			// The signature covers the cursor and the time joined together: cursor "0" and time
			// value T sign the string "0" followed by T, and the same time is sent alongside it.
			String sign2 = SignUtil.sign(newsId + time);
			// The callback receives this fragment and the cursor it was asked for.
			ApiClient.getInstance().freshNews("YOUR_APP_KEY", newsId, time,sign2, new FreshNewsCallback(this, newsId));
			
		} else {
			handler.sendEmptyMessage(899);
		}
	}
	
	/**
	 * 裁剪新闻影响标题
	 */
	public synchronized void parseNewsFields(){
		if(newsList != null){
			for(int i=0; i<newsList.size(); i++){
				NewsItem news = newsList.get(i);
				// The impact value is split on bars, keeping empty pieces: "a|b|c" gives parts
				// "a", "b" and "c" with an empty note, while exactly "||" sets the note to 影响较小
				// instead. The split path expects a value with at least two bars.
				if(news.getImpact() != null && !"".equals(news.getImpact())){
					if(news.getImpact().equals("||")){
						news.setImpactNote("影响较小");
					}else{
						String[] result = news.getImpact().split("\\|",-1);
						news.setImpactPart1(result[0]);
						news.setImpactPart2(result[1]);
						news.setImpactPart3(result[2]);
						news.setImpactNote("");
					}
				}
			}
		}
	}
	
	private TextView titleView;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	     try{
			 // Registered on the activity here and unregistered in onDestroy, so both calls must
			 // reach the same activity.
			 udpReceiver = new UDP_BR(this);
			 IntentFilter filter=new IntentFilter();
			 filter.addAction("com.lorridor.finance.broadcastreceiver.liveudp");
			 getActivity().registerReceiver(udpReceiver, filter);
			 }catch(ClassCastException e){
	     	}
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		if (udpReceiver != null) {
			// The field is nulled so that a repeated onDestroy skips the unregister.
			getActivity().unregisterReceiver(udpReceiver);
			udpReceiver = null;
		}

		super.onDestroy();
	}
	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

}
