/*
 * Hosts two fragment tabs for closing an order: the first uses OrderFragment and the second
 * LimitCloseFragment, and each receives the launching intent's extras as arguments. A broadcast
 * receiver is registered in onCreate and unregistered in onDestroy; it finishes the screen when
 * the tmainclose action is broadcast, so another component can close it. Analytics sessions are
 * reported to MobclickAgent in onResume and onPause.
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

import com.umeng.analytics.MobclickAgent;
import com.lorridor.finance.R;
import com.lorridor.finance.main.ui.BaseCompatActivity;
import com.lorridor.finance.trading.order.LimitCloseFragment;
import com.lorridor.finance.trading.order.OrderFragment;

public class TCloseOrderA extends BaseCompatActivity
{

	private FragmentTabHost tabHost;

	/**
	 * Non-null only between registration in onCreate and unregistration in onDestroy; the null
	 * check there stops it being unregistered twice.
	 */
	private  BR_TabHostClose closeReceiver;
 
	private IntentFilter filter;


	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (this.closeReceiver != null) {
			unregisterReceiver(this.closeReceiver);
			this.closeReceiver = null;
		}
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId()) { // Respond to the action bar's Up/Home button
		case android.R.id.home:
			this.finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}
 
 
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Must run before super.onCreate and setContentView, because a window feature cannot be
		// requested once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.t_placeorder);
 
		this.closeReceiver = new  BR_TabHostClose(this);
		
		this.filter = new IntentFilter();
		this.filter.addAction( "android.intent.action.fx678trading.tmainclose" );
		// Registered for the activity's whole lifetime, not only while it is visible, so a
		// broadcast finishes it even when it is in the background.
		this.registerReceiver( this.closeReceiver, this.filter );
 
		this.tabHost = this.findViewById(android.R.id.tabhost);
		this.tabHost.setup( this, this.getSupportFragmentManager(), R.id.realtabcontent );
		// Both tabs receive the same extras Bundle, so both fragments see whatever data the caller
		// put on the intent.
		this.tabHost.addTab(this.tabHost.newTabSpec("tab1").setIndicator(createTabIndicator("市价平仓")),OrderFragment.class, this.getIntent().getExtras());
		this.tabHost.addTab(this.tabHost.newTabSpec("tab2").setIndicator(createTabIndicator("指价平仓")), LimitCloseFragment.class, this.getIntent().getExtras());

		// A type extra of "limitclose" opens the second tab (index 1); any other value, or no
		// value, leaves the first tab selected.
		String type = this.getIntent().getStringExtra( "type" );
		if ( "limitclose".equals( type ) )
			this.tabHost.setCurrentTab(1);
	}

	private View createTabIndicator( String title )
	{//订单管理模块中tab的样式
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated with no parent, so the layout params on the root of t_fhost_tabindicator are
		// not applied.
		View view = inflater.inflate(R.layout.t_fhost_tabindicator, null);

		TextView text = view.findViewById(R.id.t_titletab);
		ImageView img = view.findViewById(R.id.img);

		text.setText(title);
		return view;
	}

	@Override
	public void onBackPressed()
	{ 
	  this.finish();
	}

	/**
	 * Keeps an explicit owner reference. onReceive ignores the intent's contents and just finishes
	 * that activity.
	 */
	public class BR_TabHostClose
		extends BroadcastReceiver
	{

		final TCloseOrderA owner;
		public  BR_TabHostClose(TCloseOrderA tcloseorder)
		{
			super();
			owner = tcloseorder;
		}

		@Override
		public void onReceive(Context context, Intent intent)
		{
			owner.finish();
		}
	}

}
