/*
 * Hosts a sliding price list fragment for one market and forwards its callbacks. A list click
 * becomes a PriceFA launch with the quote fields as intent extras, while title and market changes
 * are posted as messages to PriceListHandler. The market is kept in the static marketFlag, which
 * onCreate hands to PricelistSlidingF through its static pageType, together with this toolbar,
 * before committing the fragment. A receiver for the close action is registered in onCreate and
 * released in onDestroy. onBackPressed sends that same action when the activity sits inside a
 * parent and hasParentTab is set.
 */
package com.lorridor.finance.price.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lorridor.finance.R;
import com.lorridor.finance.a0000.listener.OnLoadDataListener;
import com.lorridor.finance.core.tools.FinanceUtils;
import com.lorridor.finance.core.tools.Navigator;
import com.lorridor.finance.core.tools.WebViewLauncher;
import com.lorridor.finance.main.ui.BaseCompatActivity;
import com.lorridor.finance.main.ui.MainA;
import com.lorridor.finance.a1006.fragment.ParentTabListener;
import com.lorridor.finance.a1006.fragment.PricelistSlidingF;
import com.lorridor.finance.m1010.listener.LoadListener;

/**
 * 用于显示不同市场的滑动价格列表的封装类
 */
public class Tab_PriceListA extends BaseCompatActivity implements OnLoadDataListener, ParentTabListener,LoadListener {
	TextView titleView;
	/**
	 * Static, so it is shared by every instance and outlives them; onDestroy and the home button
	 * both set it to "hq".
	 */
	public static String marketFlag; // 用于判断市场类型
	private Button adButton;
	private WebViewLauncher adLoader;
	private SharedPreferences adPrefs;
	private ProgressBar progressBar;
	private boolean hasParentTab;
	private Toolbar toolbar;
	/**
	 * Registered in onCreate and unregistered in onDestroy; it listens for the same action that
	 * onBackPressed broadcasts.
	 */
	private final PricelistSlidingF.PriceListDrawReceiver drawReceiver = new PricelistSlidingF.PriceListDrawReceiver();
	
	private Handler handler = new PriceListHandler(this);

	@Override
	public void showLoading() {
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideLoading() {
		progressBar.setVisibility(View.GONE);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a1006_pricelist_a);
		
		toolbar = findViewById(R.id.my_awesome_toolbar);
		titleView = findViewById(R.id.title);
		progressBar = findViewById(R.id.pb);
		// Since onDestroy leaves "hq" behind, "flag_yb" is only applied while no code has assigned
		// marketFlag yet.
		if ((marketFlag) == null)
			marketFlag = "flag_yb";
		
			setStatusBarColor(R.color.top_notify_night);
			toolbar.setBackgroundResource(R.drawable.toolbar_bg_night);
			titleView.setTextColor(getResources().getColor(R.color.title_color_night));
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			PricelistSlidingF new_fragment = new PricelistSlidingF();
			// These are static fields, not fragment arguments, so a later instance of this
			// activity overwrites both. That is why onDestroy clears toolbar only when it still
			// holds this one.
			PricelistSlidingF.toolbar = toolbar;
			PricelistSlidingF.pageType = marketFlag;
			transaction.replace(R.id.fragment_container, new_fragment);
			transaction.commit();
			registerReceiver(drawReceiver, new IntentFilter("com.lorridor.finance.a1006A.receiver.close"));
		    // 初始化广告相关控件
		    initAd();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		 switch (item.getItemId()) {
	        case android.R.id.home:
	        	// Resets the shared market before finishing, matching onDestroy.
	        	marketFlag = "hq";
	        	finish();
	            return true;
	    }
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
        marketFlag = "hq";
		unregisterReceiver(drawReceiver);
		// Clears the shared toolbar only if it is still this activity's, so a newer instance that
		// already replaced it keeps its own.
		if (PricelistSlidingF.toolbar == toolbar) PricelistSlidingF.toolbar = null;
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the call in onPause to open and close the analytics session.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * super is not called, so neither the views nor the fragment manager store state for
	 * recreation.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 不保存实例状态
	}

	/*
	 * 在此页显示广告
	 */
	final void showAd(String adFile) {
		// adButton is assigned in initAd at the end of onCreate, so showAd must run after
		// onCreate.
		Navigator.bindAdButton(getContext(), adButton, adFile);
	}

	/**
	 * Looks up the ad button and opens the ad preferences in multi-process mode.
	 */
	private void initAd(){
		adLoader = new WebViewLauncher();
		titleView = findViewById(R.id.title);
		adButton = findViewById(R.id.btn_ad);
		adPrefs = getSharedPreferences("com.fx678.finance.ad", MODE_MULTI_PROCESS);
	}
	@Override
	public void setPageTitle(String message) {
		// The title travels through the handler as message 936 instead of touching titleView here;
		// setMarket does the same with 937.
		Message msg = new Message();
		msg.obj = message;
		msg.what = 936;
		handler.sendMessage(msg);
	}

	@Override
	public void setMarket(String message) {
		Message msg = new Message();
		msg.obj = message;
		msg.what = 937;
		handler.sendMessage(msg);
	}

	@Override
	public void openPriceDetail(String flag, String code, String name, String selected, String ex, String decimalNum, 
			String last, String open, String high, String low, String preclose, String updown, String updownrate, String time,
				String p_start, String p_middle, String p_end, String p_draw) {
		Intent intent = new Intent(this, PriceFA.class);
		intent.putExtra("flag", flag);
		intent.putExtra("code", code);
		intent.putExtra("name", name);
		intent.putExtra("selected", selected);
		intent.putExtra("ex", ex);
		// When titleView reads "自选", the exchange name comes from
		// FinanceUtils.getExchangeName(ex); otherwise the visible title is passed as ex_name.
		if(this.titleView.getText().toString().equals("自选")){
			intent.putExtra("ex_name", FinanceUtils.getExchangeName(ex));
		}else{
			intent.putExtra("ex_name", this.titleView.getText().toString());
		}
		intent.putExtra("decimal", decimalNum);
		intent.putExtra("last", last);
		intent.putExtra("open", open);
		intent.putExtra("high", high);
		intent.putExtra("low", low);
		// The preclose argument is stored under the key "lastclose".
		intent.putExtra("lastclose", preclose);
		intent.putExtra("updown", updown);
		intent.putExtra("updownrate", updownrate);
		intent.putExtra("time", time);
		intent.putExtra("p_start", p_start);
		intent.putExtra("p_middle", p_middle);
		intent.putExtra("p_end", p_end);
		intent.putExtra("p_draw", p_draw);
		
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		// getParent() is non-null only when this activity is embedded in a parent activity;
		// standalone, the default back handling applies.
		if (getParent() != null) {
			if(hasParentTab){
				// This broadcast is also delivered to drawReceiver, registered in onCreate for the
				// same action.
				Intent data = new Intent();
				data.setAction("com.lorridor.finance.a1006A.receiver.close");
				sendBroadcast(data);
			}else{
				MainA.showHomeTab();
			}
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Records whether the market drawer is open, which is what onBackPressed reads.
	 */
	@Override
	public void setDrawerOpen(boolean hasParentTab) {
		this.hasParentTab = hasParentTab;
	}
}
