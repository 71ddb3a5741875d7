/*
 * Hosts the trading screen as a five-tab container in which each tab runs its own activity, and
 * every tab gets the username, token and market code taken from the launching intent. onCreate
 * builds the tabs and registers two broadcast receivers: one moves to tab 2 or 3 based on a
 * "changehost" extra, and the other finishes the activity. It then starts a config service with
 * the same credentials and schedules a repeating heart-beat task. The static tabHost lets child
 * tabs call selectFirstTab. onDestroy unregisters both receivers and cancels the timer, and two
 * back presses within two seconds start a logout service before closing.
 */
package com.lorridor.finance.trading.tactivitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.lorridor.finance.R;
import com.lorridor.finance.main.ui.BaseTabActivity;
import com.lorridor.finance.mxxxx.prefs.UserPrefs;
import com.lorridor.finance.trading.tservice.TConfigIS;
import com.lorridor.finance.trading.tservice.TLogoutIS;

import java.util.Timer;
import java.util.TimerTask;

public class TMainA extends BaseTabActivity{
	

	/**
	 * initTabs reads the four arrays (tags, classes, icons, titles) by the same index, so entry i
	 * in each describes one tab; they must keep the same length and order as the loop count of 5.
	 */
	private String[] tabTags = new String[] {"tab1", "tab2", "tab3", "tab4","tab5" };
    private Class[] tabClasses = new Class[] { Tab_TBuySellA.class, TPriceListA.class, Tab_TOrderdataA.class, Tab_LimitedataA.class,Tab_HistoryA.class };
    // TAB图标    
    private int[] tabIconIds = new int[] { 
    		R.drawable.trading_bottombar_01,
            R.drawable.trading_bottombar_02,
            R.drawable.trading_bottombar_03, 
            R.drawable.trading_bottombar_04,
            R.drawable.trading_bottombar_05 };

    // TAB标题
    private String[] tabTitles = new String[] { "交易", "行情", "持仓", "委托","历史"};
	

	private Timer timer;
	private TimerTask timerTask;

	/**
	 * Filled from the launching intent in onCreate and passed on to every tab, the config service
	 * and the logout service.
	 */
	String username, token;
	/**
	 * @desc TabHost
	 */
	static TabHost tabHost;
	
	/**
	 * @desc 后台服务相应的Intent
	 */
	Intent serviceIntent;
	private Intent logoutIntent;

	// 第一次点击back键的时间戳
	private long lastBackPressTime;

	public String marketCode;
	final Handler handler = new MainHeartBeatHandler(this);

	@Override
	protected void onResume() {
		super.onResume();
		// Index 1 is TPriceListA in tabClasses, so only while the price tab is showing do the
		// divider and status bar follow the night-mode preference; on other tabs they are left
		// unchanged.
		if (tabHost.getCurrentTab() == 1) {
			if (UserPrefs.isNightMode(this)) {
				findViewById(R.id.divider_line).setBackgroundResource(R.drawable.divider_bg_night);
				setStatusBarColor(R.color.top_notify_night);
			} else {
				findViewById(R.id.divider_line).setBackgroundResource(R.drawable.divider_bg);
				setStatusBarColor(R.color.top_notify);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private IntentFilter marketOpenFilter;
	private BR_MarketOpenOK marketOpenReceiver;

	/*
	 * 关闭接口
	 */
	private IntentFilter tabHostCloseFilter;
	private BR_TabHostClose tabHostCloseReceiver;


	/**
	 * 释放资源
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Each receiver is nulled after unregistering, so a second pass through this code does not
		// try to unregister it again.
		if (marketOpenReceiver != null) {
			unregisterReceiver(marketOpenReceiver);
			marketOpenReceiver = null;
		}

		if (tabHostCloseReceiver != null) {
			unregisterReceiver(tabHostCloseReceiver);
			tabHostCloseReceiver = null;
		}

		// The task and timer are both created in onCreate; cancelling them stops further
		// heart-beats once the activity is gone.
		timerTask.cancel();
		timer.cancel();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before any content is set, so this has
		// to come before super.onCreate and setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trading_main_a);

		timer = new Timer();
		timerTask = new HeartBeatTimerTask(this);

		// 获取从前一个Layout传递过来的用户名
		username = getIntent().getStringExtra("username");
		token = getIntent().getStringExtra("token");
		marketCode = getIntent().getStringExtra("marketcode");

		// 初始化相应的Tabs
		initTabs();

        // Receives the tab-switch broadcast that order screens send once an order has been placed.
        marketOpenReceiver = new BR_MarketOpenOK(this);
        marketOpenFilter = new IntentFilter();
        marketOpenFilter.addAction("android.intent.action.fx678trading.tmainchangehost");
        registerReceiver(marketOpenReceiver, marketOpenFilter);

		/*
		 * 关闭接口
		 */
		tabHostCloseReceiver = new BR_TabHostClose(this);
		tabHostCloseFilter = new IntentFilter();
		tabHostCloseFilter.addAction("android.intent.action.fx678trading.tmainclose");
		registerReceiver(tabHostCloseReceiver, tabHostCloseFilter);

		// 启动后台相应的服务
		Intent configIntent = new Intent(this, TConfigIS.class);
		configIntent.putExtra("username", username);
		configIntent.putExtra("token", token);
		configIntent.putExtra("marketcode", marketCode);
		startService(configIntent);

		timerTask = new HeartBeatTimerTask(this);
		// The task runs first with no delay and then every 7000 ms on the Timer's own background
		// thread. The field now holds the scheduled task, which is the one onDestroy cancels.
		timer.schedule(timerTask, 0, 7000);
	}

	/**
	 * @desc 初始化TABs
	 */
	private void initTabs() {
		tabHost = getTabHost();
		// 循环初始化注册相关的Tab标签
		for (int i = 0; i < 5; i++) {
			// Each tab's content is a separate activity started from this intent, so the
			// credentials are repeated in each one.
			Intent tabIntent = new Intent(this, tabClasses[i]);
			tabIntent.putExtra("username", username);
			tabIntent.putExtra("token", token);
			tabIntent.putExtra("marketcode", marketCode);
			TabHost.TabSpec spec = tabHost.newTabSpec(tabTags[i]).setIndicator(createTabIndicator(i)).setContent(tabIntent);
			tabHost.addTab(spec);
		}

		// The change listener is attached only after this initial selection.
		tabHost.setCurrentTab(0);
		tabHost.setOnTabChangedListener(new MainTabChangeListener(this));
	}

	/**
	 * @desc 根据每个Tab标签的不同创建不同的View视图
	 * @param position
	 * @return View
	 */
	private View createTabIndicator(int position) {
		View view = LayoutInflater.from(this).inflate(R.layout.tabview_img_text, null);
		TextView title = view.findViewById(R.id.titletab);
		ImageView icon = view.findViewById(R.id.img);

		icon.setImageDrawable(getResources().getDrawable(tabIconIds[position]));

		title.setText(tabTitles[position]);

		return view;
	}

	/**
	 * Static so that tab activities can call it without a reference to this activity. It requires
	 * initTabs to have run already, because tabHost is assigned only there.
	 */
	public static void selectFirstTab() {
		tabHost.setCurrentTab(0);
	}

	/**
	 * @报价更新/委托成交广播接收器
	 */
	public class BR_MarketOpenOK extends BroadcastReceiver {
		final TMainA activity;

		public BR_MarketOpenOK(TMainA activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// "marketopenok" shows index 2 (Tab_TOrderdataA) and "limitopenok" shows index 3
			// (Tab_LimitedataA); a missing or other flag changes nothing.
			String flag = intent.getStringExtra("changehost");
			if ("marketopenok".equals(flag)) {
				tabHost.setCurrentTab(2);
			} else if ("limitopenok".equals(flag)) {
				tabHost.setCurrentTab(3);
			}
		}
	}

	/**
	 * @关闭接口广播接收器
	 */
	public class BR_TabHostClose extends BroadcastReceiver {
		final TMainA activity;

		public BR_TabHostClose(TMainA activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			activity.finish();
		}
	}

	@Override
	public void onBackPressed() {
		// A value of 0 means there was no earlier press. Example: with a first press at 10000 ms,
		// a second press at 11500 gives 1500 < 2000 and logs out, while one at 12500 gives 2500,
		// which resets the timestamp and shows the toast again.
		if (lastBackPressTime != 0 && System.currentTimeMillis() - lastBackPressTime < 2000) {
			// 启动后台相应的服务
			logoutIntent = new Intent(this, TLogoutIS.class);
			logoutIntent.putExtra("username", username);
			logoutIntent.putExtra("token", token);
			logoutIntent.putExtra("marketcode", marketCode);
			startService(logoutIntent);

			// The logout service has already been started, so closing the activity does not wait
			// for it.
			finish();
			super.onBackPressed();
		} else {
			lastBackPressTime = System.currentTimeMillis();
			Toast.makeText(this, "再按一次退出交易", Toast.LENGTH_SHORT).show();
		}
	}


}
