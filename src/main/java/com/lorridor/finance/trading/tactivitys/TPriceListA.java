/*
 * Price-list tab of the trading container. It embeds a PriceListFragment configured with fixed
 * arguments for a single exchange, then serves the callbacks that fragment makes. Those callbacks
 * toggle a progress bar, forward lock and unlock requests to a handler as messages 936 and 937,
 * and open the PriceFA detail screen with every quote field passed as an extra. An ad button is
 * bound once the views are in place, and back switches the container to its first tab instead of
 * closing.
 */
package com.lorridor.finance.trading.tactivitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.a0000.listener.LoadingListener;
import com.lorridor.finance.core.tools.Navigator;
import com.lorridor.finance.core.tools.WebViewLauncher;
import com.lorridor.finance.main.ui.BaseCompatActivity;
import com.lorridor.finance.a1006.fragment.ParentTabListener;
import com.lorridor.finance.a1006.fragment.PriceListFragment;
import com.lorridor.finance.price.ui.PriceFA;
import com.lorridor.finance.m1010.callback.QuoteCallback;

public class TPriceListA extends BaseCompatActivity implements LoadingListener,ParentTabListener,QuoteCallback{

    @Override
    public void showLoading() {
        // progressBar is looked up in onCreate, so the fragment's loading callbacks only work
        // after that point.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_pricelist_a);
        titleView=findViewById(R.id.title);
        progressBar = findViewById(R.id.pb);
        // Night colours are applied here regardless of the preference; TMainA.onResume changes the
        // shared divider and status bar depending on night mode.
        setStatusBarColor(R.color.top_notify_night);
        titleView.setTextColor(getResources().getColor(R.color.title_color_night));
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		PriceListFragment fragment = new PriceListFragment();
		Bundle bundle = new Bundle();
        // The fragment reads these keys; "selected" and "ex" both name the exchange shown, and
        // "come4" marks that the list is opened from trading.
        bundle.putString("flag", "hq");
        bundle.putString("selected", "TJPME");
        bundle.putString("ex", "TJPME");
        bundle.putString("controller", "list");
        bundle.putString("come4","trading");
		fragment.setArguments(bundle);
		ft.replace(R.id.fragment_container, fragment);
		// The commit is asynchronous, so the fragment is not attached yet when initViews runs.
		ft.commit();
        initViews();
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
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

    /**
     * The body is empty and does not call super, so nothing is saved; on recreation onCreate
     * builds a new fragment rather than restoring one.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    private Button adButton;
    private WebViewLauncher adLoader;
    private void loadAd(){
        // The button is bound with a fixed market key that matches the exchange used for the
        // fragment.
        Navigator.bindAdButton(getContext(), adButton, "MARKET_TJPME");
    }
    private void initViews(){
        adLoader = new WebViewLauncher();
        titleView=findViewById(R.id.title);
        adButton=findViewById(R.id.btn_ad);
        loadAd();
    }

	@Override
	public void lockClick(String flag) {
		// The flag travels as msg.obj with what = 936 for lock (937 for unlock below), and
		// PriceListHandler handles it on the handler's thread.
		Message msg = new Message();
		msg.obj = flag;
		msg.what = 936;
		handler.sendMessage(msg);
	}

	@Override
	public void unlockClick(String flag) {
		Message msg = new Message();
		msg.obj = flag;
		msg.what = 937;
		handler.sendMessage(msg);
	}


    /**
     * Created while the activity is being constructed, so it already exists before the fragment
     * can call lockClick or unlockClick.
     */
    private Handler handler = new PriceListHandler(this);

	@Override
	public void onStateChanged(boolean flag) {
		
	}

    @Override
    public void openPriceDetail(String flag, String code, String name, String selected,
            String ex, String decimal,
            String last, String open,
            String high, String low,
            String lastClose,
            String upDown, String upDownRate,
            String time,
            String pStart,
            String pMiddle, String pEnd,
            String pDraw) {
        // The extra keys differ from the parameter names (lastClose goes to "lastclose", upDown to
        // "updown", pStart to "p_start"), and PriceFA has to read these exact keys. The exchange
        // display name is fixed rather than passed in.
        final Intent intent = new Intent(this,
                PriceFA.class);
        intent.putExtra("flag", flag);
        intent.putExtra("code", code);
        intent.putExtra("name", name);
        intent.putExtra("selected", selected);
        intent.putExtra("ex", ex);
        intent.putExtra("ex_name", "津贵所");
        intent.putExtra("decimal", decimal);
        intent.putExtra("last", last);
        intent.putExtra("open", open);
        intent.putExtra("high", high);
        intent.putExtra("low", low);
        intent.putExtra("lastclose", lastClose);
        intent.putExtra("updown", upDown);
        intent.putExtra("updownrate", upDownRate);
        intent.putExtra("time", time);
        intent.putExtra("p_start", pStart);
        intent.putExtra("p_middle", pMiddle);
        intent.putExtra("p_end", pEnd);
        intent.putExtra("p_draw", pDraw);
        this.startActivity(intent);
    }


    private ProgressBar progressBar;
    TextView titleView;
    @Override
    public void onBackPressed() {
        // super is not called, so back never finishes this tab; it only switches the container to
        // tab 0.
        TMainA.selectFirstTab();
    }


}
