/*
 * Order tab of the trading container. It reuses the holdings layout, retitles it, hides the first
 * fragment container and the order text view, and places a PositionListFragment built from the
 * intent's extras in the second container. The back button and the back key both lead the
 * container back to its first tab.
 */
package com.lorridor.finance.trading.tactivitys;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.main.ui.BaseCompatActivity;
import com.lorridor.finance.trading.order.PositionListFragment;

/**
 * 委托
 */
public class Tab_LimitedataA extends BaseCompatActivity {
	private View placeholderView = null;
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

	/*
	 * 报价更新/委托成交接口
	 */
	private TMainA.BR_MarketOpenOK receiver;

	/**
	 * 释放资源
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_tab_torderdata);
		((TextView)findViewById(R.id.title)).setText("委托明细");
		// Only fragment_container2 stays visible, so the shared layout shows only the fragment
		// placed below.
		findViewById(R.id.fragment_container).setVisibility(View.GONE);
		findViewById(R.id.tv_order).setVisibility(View.GONE);
			android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			PositionListFragment fragment = new PositionListFragment();

			// The extras carry the username, token and market code that TMainA put on each tab's
			// intent.
			Bundle bundle = getIntent().getExtras();
			fragment.setArguments(bundle);
			ft.replace(R.id.fragment_container2, fragment);
			ft.commit();
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.backbtn:
			// Passing back to the parent TMainA applies its double-press logout rule.
			getParent().onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		TMainA.selectFirstTab();
	}
}
