/*
 * Opens the detail screen for a news item tapped in a status-bar notification, then closes itself.
 * onStart reads the news id, type and publish time from the intent extras and the title from the
 * "notification" shared preferences. It then posts a message carrying the id to a PushNewsHandler,
 * which fills in a missing publish time and calls openNewsDetail. That method starts
 * NewsDetailViewFA with single-entry lists, clears the stored notification data and finishes, so
 * this screen does not remain open.
 */
package com.lorridor.finance.activitys;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.umeng.a.b;
import com.lorridor.finance.R;
import com.lorridor.finance.core.tools.ActivityHelper;
import com.lorridor.finance.core.tools.SignUtil;
import com.lorridor.finance.main.ui.BaseCompatActivity;
import com.lorridor.finance.news.ui.NewsDetailViewFA;

import java.util.ArrayList;

/**
 * 从状态栏点击进入
 */
public class PushNewsFA2 extends BaseCompatActivity{
	
	private SharedPreferences notificationPrefs;
	private String newsId;
	private String newsType;
	String newsTitle;
	String publishTime;
	
	private RelativeLayout adLayout;
	private Handler handler= new PushNewsHandler(this);
	
	@Override
	protected void onStart() {
		super.onStart();
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			newsId = bundle.getString("nid");
			newsType = bundle.getString("type");
			publishTime = bundle.getString("publish");
		
			notificationPrefs =  getSharedPreferences("notification", 0);
			// A missing title yields an empty string rather than null.
			newsTitle = notificationPrefs.getString("news_title", "");
			
			Message msg = handler.obtainMessage();
			msg.what = 837;
			msg.obj = newsId;
			// Sending through the handler defers the open until the message queue runs it, after
			// onStart has returned.
			handler.sendMessage(msg);
			
		}
	}
	

	/**
	 * 打开新闻详情
	 * nid 新闻id
	 * title 新闻标题
	 * publishtime 发布时间
	 * imageurl
	 */
	public void openNewsDetail(String nid,String title, String publishtime, String imageurl){
		
		// An empty or absent publish time is replaced by the value from SignUtil.currentTime.
		if(publishtime == null || publishtime.equals("")){
			publishtime = SignUtil.currentTime(getContext());
		}
	   
	    // The five lists are parallel: each holds a single entry at index 0, which the
	    // "news_position" extra of "0" points at.
	    ArrayList<String>  news_ids = new ArrayList<String>();
		news_ids.add(nid);

		ArrayList<String> news_titles  = new ArrayList<String>();
		news_titles.add(title);
	
		ArrayList<String>  news_times = new ArrayList<String>();
		news_times.add(publishtime);
		
		ArrayList<String>  news_icons = new ArrayList<String>();
		news_icons.add(imageurl);
		
		ArrayList<String> news_columns  = new ArrayList<String>();
		news_columns.add("HTMDATA_NEWS_PUSH");
		
		Intent intent = new Intent(PushNewsFA2.this, NewsDetailViewFA.class);
		intent.putStringArrayListExtra("newsData_ids", news_ids);
		intent.putStringArrayListExtra("newsData_titles", news_titles);
		intent.putStringArrayListExtra("newsData_times", news_times);
		intent.putStringArrayListExtra("newsData_images", news_icons);
		intent.putStringArrayListExtra("newsData_columns", news_columns);
		intent.putExtra("news_position", "0");
		intent.putExtra("oid", "1");
		intent.putExtra("come4","xg_push");
		startActivity(intent);
		overridePendingTransition(0, 0);
		// Clearing happens after startActivity, and the title is already in the intent, so wiping
		// the stored title only affects later reads.
		notificationPrefs.edit().clear().commit();
		finish();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	public void onResume() {
	    super.onResume();
		b.b(this);
	}
	@Override
	public void onPause() {
	    super.onPause();
	    b.a(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because the platform rejects window features requested
		// after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m1005_pushnews_fa);
		
		adLayout = findViewById(R.id.ad_layout);
		
			adLayout.setVisibility(View.GONE);
	   ActivityHelper.register(this);
	}
	
}
