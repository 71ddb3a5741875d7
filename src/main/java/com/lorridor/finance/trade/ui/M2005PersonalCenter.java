/*
 * Shows the username from OrderPresenter, the balance passed in by M2005MainA, and a ViewPager of
 * closed and opened positions. The two tab labels have click listeners and the pager has a
 * page-change listener, all built with this activity. Each resume starts BalanceLoadTask on the
 * thread pool, so the data is loaded again every time the screen returns.
 */
package com.lorridor.finance.trade.ui;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lorridor.finance.R;
import com.lorridor.finance.main.ui.BaseCompatActivity;
import com.lorridor.finance.m2005.model.OrderItem;
import com.lorridor.finance.m2005.presenter.OrderPresenter;

import java.util.ArrayList;

public class M2005PersonalCenter extends BaseCompatActivity {

	@Override
	protected void onPause() {
		super.onPause();
		 MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		 MobclickAgent.onResume(this);
		loadPositions();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m2005_personal);

		presenter = new OrderPresenter(this);

		// These extras come from M2005MainA's menu; if "balance" is absent, String.valueOf shows
		// the text "null".
		orders = getIntent().getParcelableArrayListExtra("binary");
		balance = getIntent().getStringExtra("balance");
		usernameView = findViewById(R.id.m2005_username);
		balanceView = findViewById(R.id.m2005_balance);
		usernameView.setText(presenter.getUsername());
		balanceView.setText(String.valueOf(balance));
		progressBar = findViewById(R.id.pb);

		pager = findViewById(R.id.m2005_vpager_positions);

		closedTab = findViewById(R.id.m2005_positions_closed);

		openedTab = findViewById(R.id.m2005_positions_opened);

		setupPager();

		// The tab listeners are attached after setupPager has installed the adapter they switch
		// between.
		closedTab.setOnClickListener(new ClosedClickListener(this));

		openedTab.setOnClickListener(new OpenedClickListener(this));

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case android.R.id.home:
			finish();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	public synchronized void setupPager() {
		pager.setAdapter(new PositionsPagerAdapter(this,
				getSupportFragmentManager()));

		pager.setOnPageChangeListener(new PageChangeListener(this));

	}

	/**
	 * Runs on every resume; from API 11 it uses the thread pool rather than the serial default
	 * executor.
	 */
	public synchronized void loadPositions() {

		BalanceLoadTask balanceLoadTask = new BalanceLoadTask(this);

		if (Build.VERSION.SDK_INT >= 11) {

			balanceLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {

			balanceLoadTask.execute();
		}

	}

	TextView usernameView;
	String balance;
	TextView balanceView;
	ViewPager pager;

	/**
	 * Built with this activity so the tasks and listeners can post results back to it.
	 */
	Handler handler = new PositionsHandler(this);

	TextView closedTab;
	TextView openedTab;

	OrderPresenter presenter; // 使用其中方法
	ArrayList<OrderItem> orders;

	ProgressBar progressBar;

}
