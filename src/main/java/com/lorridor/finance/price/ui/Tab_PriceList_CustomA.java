/*
 * Shows the user's saved list. Each onResume reloads the saved codes for marketFlag with
 * CustomListLoader and replaces the fragment container with a fresh PriceListFragment built from
 * them. A missing or empty list also posts message 917 to PriceListCustomHandler, but the fragment
 * is still opened with that value. Row clicks arrive through openPriceDetail, which launches
 * PriceFA with the quote as extras, and title and market updates go through the handler as
 * messages 936 and 937. marketFlag is static and shared: it defaults to "flag_yb" only while unset
 * and is reset to "hq" on destroy or the home button.
 */
package com.lorridor.finance.price.ui;

import android.content.Intent;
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
import com.lorridor.finance.main.ui.BaseCompatActivity;
import com.lorridor.finance.main.ui.MainA;
import com.lorridor.finance.a1004.data.CustomListLoader;
import com.lorridor.finance.a1006.fragment.ParentTabListener;
import com.lorridor.finance.a1006.fragment.PriceListFragment;
import com.lorridor.finance.m1010.listener.LoadListener;

/**
 * 用于显示自选价格列表的封装类
 */
public class Tab_PriceList_CustomA extends BaseCompatActivity implements OnLoadDataListener, ParentTabListener,LoadListener {
	TextView titleView;
	/**
	 * Static, so every instance reads and writes the same value, and it outlives the activity.
	 */
	public static String marketFlag; // 用于判断市场类型
	/**
	 * Filled by fetchCustomList; it is null or "" when nothing is saved, and is still passed on as
	 * the fragment's "selected" argument.
	 */
	private String customList; //自选项
	private Button adButton;
	private ProgressBar progressBar;
	private boolean hasParentTab;
	private Toolbar toolbar;
	
	private Handler handler = new PriceListCustomHandler(this);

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
		titleView.setText("我的自选");
		// showAd relies on adButton, which is found here in onCreate.
		adButton = findViewById(R.id.btn_ad);
		if ((marketFlag) == null)
			marketFlag = "flag_yb";
		
			setStatusBarColor(R.color.top_notify_night);
			toolbar.setBackgroundResource(R.drawable.toolbar_bg_night);
			titleView.setTextColor(getResources().getColor(R.color.title_color_night));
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
	
	/**
	 * 启动列表fragment
	 * 
	 * @param code
	 *            自选项
	 */
	public void openPriceFragment(String code) {
		// The fragment receives the market flag, the codes as "selected", a fixed "WH" exchange
		// and the "custom" controller through its arguments.
		PriceListFragment newFragment = new PriceListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("flag", marketFlag);
		bundle.putString("selected", code);
		bundle.putString("ex", "WH");
		bundle.putString("controller", "custom");
		newFragment.setArguments(bundle);
		// commit() writes add_edit_view to disk before returning, so the value is stored before
		// the fragment transaction is queued.
		SharedPreferences customPrefs = this
				.getSharedPreferences(
						"edit_custom_view",
						android.content.Context.MODE_MULTI_PROCESS);
		customPrefs.edit().putBoolean("add_edit_view", true).commit();
		FragmentTransaction transaction = this.getSupportFragmentManager()
				.beginTransaction();
		// 使用打开动画
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		// replace drops any fragment left from an earlier resume, so each resume shows a single,
		// freshly built list.
		transaction.replace(R.id.fragment_container, newFragment);
		transaction.commit();
	}

	@Override
	protected void onDestroy() {
        // Resets the shared marketFlag, so a later instance will not fall back to "flag_yb".
        marketFlag = "hq";
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
		// Runs on every resume, not only the first, so the list is reloaded and the fragment
		// rebuilt each time the page returns to the foreground.
		loadCustomList();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 不保存实例状态
	}

	/*
	 * 在此页显示广告
	*/
	final void showAd(String adFile) {
		Navigator.bindAdButton(getContext(), adButton, adFile);
	}
	private void loadCustomList() {
		// fetchCustomList must run first because openPriceFragment reads customList; an empty list
		// still opens the fragment.
		fetchCustomList();
			openPriceFragment(customList);
	}

	/**
	 * 查询自选项
	 */
	private void fetchCustomList() {
		// The load is keyed by the current value of the shared marketFlag.
		customList = new CustomListLoader(this, marketFlag).load();
		if (customList == null || customList.equals("")) { // 无自选数据
			// Message 917 is handled only after loadCustomList returns, so by then the fragment
			// has already been replaced.
			Message msg = new Message();
			msg.what = 917;
			handler.sendMessage(msg);
		}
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
		// onCreate sets the title to "我的自选", so unless the title is later changed, ex_name is
		// derived from ex.
		if(this.titleView.getText().toString().equals("我的自选")){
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

	/**
	 * Inside the tab host back switches to the home tab (this page has no drawer).
	 */
	@Override
	public void onBackPressed() {
		if (getParent() != null) {
			MainA.showHomeTab();
		} else {
			super.onBackPressed();
		} 
	}

	@Override
	public void setDrawerOpen(boolean hasParentTab) {
		this.hasParentTab = hasParentTab;
	}
}
