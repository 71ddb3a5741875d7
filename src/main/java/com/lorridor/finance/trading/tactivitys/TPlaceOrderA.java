/*
 * Shows the order-opening page as a FragmentTabHost with two tabs, market-order and limit-order
 * opening, and passes the launching intent's extras unchanged as arguments to each fragment. It
 * registers a receiver for the same close action that TMainA listens for, so one broadcast
 * finishes both screens. The receiver is unregistered on destroy, and the action-bar home item
 * also finishes the page.
 */
package com.lorridor.finance.trading.tactivitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.main.ui.BaseCompatActivity;
import com.lorridor.finance.trading.order.LimitOpenFragment;
import com.lorridor.finance.trading.order.MarketOpenFragment;

/**
 * 建仓中间页
 */
public class TPlaceOrderA extends BaseCompatActivity{

	private FragmentTabHost tabHost;
	@Override
	public void onResume() {
		super.onResume();
		com.umeng.a.b.b(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.a.b.a(this);
	}

	private IntentFilter filter;
	private BR_TabHostClose closeReceiver;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is nulled after unregistering so it is never unregistered twice.
		if(closeReceiver!=null){
			unregisterReceiver(closeReceiver);
			closeReceiver = null;
		}
	}

	/**
	 * The action-bar home item closes this page and returns to whichever screen opened it; other
	 * items fall through to the superclass.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate and setContentView, because window features can only be
		// requested before content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_placeorder);
		closeReceiver = new BR_TabHostClose(this);
		filter = new IntentFilter();
		// TMainA registers the same action, so one close broadcast finishes both this page and the
		// tab container.
		filter.addAction("android.intent.action.fx678trading.tmainclose");
		registerReceiver(closeReceiver, filter);
		tabHost = findViewById(android.R.id.tabhost);
		// setup has to run before addTab, because it binds the host to the fragment manager and
		// the container that fragments are placed in.
		tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

		FragmentTabHost.TabSpec tab1 = tabHost.newTabSpec("tab1").setIndicator(createTabIndicator("市价建仓"));
		// Both tabs get the same extras Bundle; if the intent has no extras, the fragments get
		// null arguments.
		tabHost.addTab(tab1, MarketOpenFragment.class, getIntent().getExtras());

		FragmentTabHost.TabSpec tab2 = tabHost.newTabSpec("tab2").setIndicator(createTabIndicator("指价建仓"));
		tabHost.addTab(tab2, LimitOpenFragment.class, getIntent().getExtras());

	}

	private View createTabIndicator(String title) {
		View view = LayoutInflater.from(this).inflate(R.layout.t_fhost_tabindicator, null);
		TextView titleText = view.findViewById(R.id.t_titletab);
		ImageView titleImg = view.findViewById(R.id.img);
		titleText.setText(title);

		return view;
	}

	/**
	 * @desc 关闭接口
	 */
	public class BR_TabHostClose extends BroadcastReceiver {
		final TPlaceOrderA activity;

		public BR_TabHostClose(TPlaceOrderA activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			activity.finish();
		}
	}


    private View placeholderView=null;

}
