/*
 * Shows a landscape quote screen for one instrument: a header with last price, change and percent,
 * and a chart area that switches between a time-share chart, a K-line chart and a tick list, each
 * held as a fragment. onCreate reads the instrument and chart state from intent extras, seeds a
 * PriceData from them, builds the period and indicator popups and selects the starting tab. Later
 * quotes and chart callbacks reach the screen through onQuoteJson and the listener methods, which
 * post numbered messages to one handler instead of changing views themselves. The chosen tab,
 * period and indicator live in kFlag, timeFlag, timeValue and indexValue; they are passed to each
 * new chart fragment and saved to the "a1006_land" preferences in onPause. Two broadcast receivers
 * are registered on demand and unregistered in onPause.
 */
package com.lorridor.finance.price.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.lorridor.finance.MyApplication;
import com.lorridor.finance.R;
import com.lorridor.finance.a0000.format.DecimalFormats;
import com.lorridor.finance.a0000.listener.OnLoadDataListener;
import com.lorridor.finance.a0000.listener.OnUdpListener;
import com.lorridor.finance.core.tools.ActivityHelper;
import com.lorridor.finance.core.tools.DensityUtil;
import com.lorridor.finance.core.tools.FinanceUtils;
import com.lorridor.finance.main.ui.BaseCompatActivity;
import com.lorridor.finance.market.data.KData;
import com.lorridor.finance.market.data.PriceData;
import com.lorridor.finance.a1006.fragment.Line_k_Fragment;
import com.lorridor.finance.a1006.fragment.Line_k_Fragment.SetTypeReceiver_land;
import com.lorridor.finance.a1006.fragment.Line_tick_Fragment;
import com.lorridor.finance.a1006.fragment.Line_tick_Fragment.ShowTickReceiver_land;
import com.lorridor.finance.a1006.fragment.Line_time_Fragment;
import com.lorridor.finance.a1006.listener.KlineEventListener;
import com.lorridor.finance.mxxxx.prefs.UserPrefs;

import java.text.DecimalFormat;

public class PriceFALand extends BaseCompatActivity implements
		OnLoadDataListener, OnUdpListener, KlineEventListener {
	/**
	 * Position in indexIds of the chosen indicator; taken from extras only when k_flag is set,
	 * saved in onPause, and passed to fragments and broadcasts.
	 */
	int indexValue;
	/** False once the screen is destroyed. */
	boolean active;

	/**
	 * True while a K-line tab (day, week or minute) is shown; at launch it decides whether the
	 * saved period and indicator are restored, and in onPause whether they are saved.
	 */
	boolean kFlag;
	TextView nowValueView;

	/**
	 * Unregisters both receivers, clearing each flag only when unregistering succeeded, then
	 * writes state through the editor taken in onResume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		if (setTypeReceiverRegistered) {
			try {
				unregisterReceiver(setTypeReceiver);
				setTypeReceiverRegistered = false;
			} catch (Exception e) {
			}
		}
		if (tickReceiverRegistered) {
			try {
				unregisterReceiver(showTickReceiver);
				tickReceiverRegistered = false;
			} catch (Exception e) {
			}
		}
		if ((kFlag)) {
			editor.putInt("timeValue", timeValue);
			editor.putInt("indexValue", indexValue);
			editor.putString("timeflag", timeFlag);
		}
		// This commit also stores the values put just above, since they share one editor.
		editor.putString("tickFlagLand", "tickFlagLand").commit();
		MyApplication.log.info("timeValue->" + timeValue + ",indexValue->"
				+ indexValue + ",timeflag->" + timeFlag);
	}

	private ImageView arrowView;

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		editor = prefs.edit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		active = false;
	}

	/**
	 * Home posts message 111 and consumes the event, so the default up handling does not run.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			handler.sendEmptyMessage(111);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Latest quote shown in the header; built from extras in onCreate, then replaced by each
	 * updateQuote call.
	 */
	PriceData quote;

	/** 启动此界面的来源 */
	private String source;

	private String lastCloseText;

	private String stockCode;

	private String exchange;

	private String stockName;

	private String selectedFlag;

	private String decimalDigits;

	private String lastPrice;

	private TextView percentView;

	SharedPreferences prefs;

	SharedPreferences.Editor editor;

	/**
	 * stockName comes from the "name" extra and is read without a null check, so that extra must
	 * be present.
	 */
	private void initTitle() {
		TextView title = findViewById(R.id.title);
		if (stockName.length() > 10) { // 名称过长时调小标题字体
			title.setTextSize(18);
		}
		title.setText(stockName);
	}

	private LayoutInflater inflater;

	/**
	 * These hold resource ids, not color values; they are resolved with getColor or
	 * setBackgroundResource when a tab is styled, and only the night-mode choice changes them.
	 */
	int normalTextColor, pressTextColor, normalBackground, selectedBackground;

	/**
	 * Needs the layout already set; message 912 is posted once the header views are found.
	 */
	private void initViews() {
		nowValueView = findViewById(R.id.nowvalue);
		arrowView = findViewById(R.id.iv_price_up);
		percentView = findViewById(R.id.updownpercent);
		this.changeView = ((TextView) findViewById(R.id.updownvalue));
		timeNowView = findViewById(R.id.timenow);
		postEmptyMessage(912);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requesting the no-title feature has to precede setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		active = true;
		// Night mode picks both the layout and the resource ids used to style the tab buttons.
		if(UserPrefs.isNightMode(PriceFALand.this)){
			setContentView(R.layout.a1006_price_fa_land_night);
			normalTextColor = R.color.normal_text_color_in_module;
			pressTextColor = R.color.press_text_color_in_module_night;
			normalBackground = R.drawable.a1006_kline_btn_bg_normal_night;
			selectedBackground = R.drawable.a1006_kline_btn_bg_select_night;
		} else {
			setContentView(R.layout.a1006_price_fa_land);
			normalTextColor = R.color.normal_text_color_in_module;
			pressTextColor = R.color.press_text_color_in_module;
			normalBackground = R.drawable.a1006_kline_btn_bg_normal;
			selectedBackground = R.drawable.a1006_kline_btn_bg_select;
		}
		// Fills the @ViewInject fields, so it has to follow setContentView.
		ViewUtils.inject(this);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		ActivityHelper.add(this);
		prefs = getSharedPreferences("a1006_land", Context.MODE_PRIVATE);
		inflater = LayoutInflater.from(PriceFALand.this);
		// Extras are read without null checks, so the launching intent must carry them; "decimal"
		// must be a digit from 0 to 4 because it indexes formats.
		Bundle extras = getIntent().getExtras();
		this.flag = extras.getString("flag");
		this.stockCode = extras.getString("code");
		this.exchange = extras.getString("ex");
		this.stockName = extras.getString("name");
		this.selectedFlag = extras.getString("selected");
		this.decimalDigits = extras.getString("decimal");
		this.source = extras.getString("come4");
		this.lastCloseText = extras.getString("lastclose");
		this.lastPrice = extras.getString("last");
		this.kFlag = extras.getBoolean("k_flag");
		this.timeFlag = extras.getString("timeflag");
		// Saved period and indicator positions are only taken when k_flag is set; otherwise
		// timeValue and indexValue stay 0.
		if (this.kFlag) {
			this.timeValue = extras.getInt("timeValue");
			this.indexValue = extras.getInt("indexValue");
		}
		this.quote = new PriceData();
		this.quote.setPriceCode(this.stockCode);
		this.quote.setPriceExcode(this.exchange);
		this.quote.setPriceLast(extras.getString("last"));
		this.quote.setPriceOpen(extras.getString("open"));
		this.quote.setPriceHigh(extras.getString("high"));
		this.quote.setPriceLow(extras.getString("low"));
		this.quote.setPriceLastClose(this.lastCloseText);
		this.quote.setPriceUpdown(extras.getString("updown"));
		this.quote.setPriceUpdownRate(extras.getString("updownrate"));
		this.quote.setPriceQuoteTime(extras.getString("time"));
		this.progressBar = ((ProgressBar) findViewById(R.id.pb));
		// For example decimal "2" selects DIGITS_2, so prices show two decimals.
		this.priceFormat = formats[Integer.parseInt(this.decimalDigits)];
		this.chartVisible = true;
		// These filters are kept for the receivers registered on demand; the index action is the
		// one broadcastIndexValue sends.
		this.indexFilter = new IntentFilter();
		indexFilter.addAction("com.lorridor.finance.a1006.receiver.index.land");
		this.tickFilter = new IntentFilter();
		tickFilter.addAction("com.lorridor.finance.a1006.receiver.tick.land");
		// Builds title, header and tab controls; selecting the first tab also adds the first chart
		// fragment.
		initAll();

		// The seed quote from extras is posted as message 903 one second later, after the views
		// exist.
		Message message = handler.obtainMessage();
		message.what = 903;
		message.obj = this.quote;
		handler.sendMessageDelayed(message, 1000);
	}

	private void postEmptyMessage(int arg) {
		handler.sendEmptyMessage(arg);

	}

	/**
	 * Change is last minus last close, and percent is change over last close times 100, left at 0
	 * when the parsed last close is not above 0. Example: last close 10, last 10.5 gives change
	 * 0.5 and percent 5, shown as "+5.00%" and "+0.50" with two decimals.
	 */
	public void updateQuote(PriceData quote) {
		this.quote = quote;
		this.prevClose = this.parser.parseFloatSafely(this.quote
				.getPriceLastClose());
		float change = this.parser.parseFloatSafely(this.quote.getPriceLast())
				- this.prevClose;
		float percent = 0.0F;
		if (this.prevClose > 0.0F)
			percent = 100.0F * (change / this.prevClose);
		float last = this.parser.parseFloatSafely(this.quote.getPriceLast());
		// Price and arrow are dimmed to half alpha here; message 914 is posted 300 ms later, at
		// the end of this method.
		this.arrowView.setAlpha(0.5F);
		if (last - this.prevClose > 0.0F) {
			this.arrowView.setVisibility(View.VISIBLE);
			this.arrowView.setImageResource(R.drawable.arraw_red);
			this.nowValueView.setTextColor(getResources().getColor(
					R.color.red_graph));
			this.percentView.setTextColor(getResources().getColor(
					R.color.red_graph));
			this.changeView.setTextColor(getResources().getColor(
					R.color.red_graph));
		} else if (last - this.prevClose < 0.0F) {
			this.arrowView.setVisibility(View.VISIBLE);
			this.arrowView.setImageResource(R.drawable.arraw_green);
			this.nowValueView.setTextColor(getResources().getColor(
					R.color.green_graph));
			this.percentView.setTextColor(getResources().getColor(
					R.color.green_graph));
			this.changeView.setTextColor(getResources().getColor(
					R.color.green_graph));

		} else {
			this.arrowView.setVisibility(View.GONE);
			if (UserPrefs.isNightMode(PriceFALand.this)) {
				nowValueView.setTextColor(getResources().getColor(
						R.color.title_color_night));
				percentView.setTextColor(getResources().getColor(
						R.color.title_color_night));
				changeView.setTextColor(getResources().getColor(
						R.color.title_color_night));
			} else {
				nowValueView.setTextColor(getResources().getColor(
						R.color.text_color_dark));
				percentView.setTextColor(getResources().getColor(
						R.color.text_color_dark));
				changeView.setTextColor(getResources().getColor(
						R.color.text_color_dark));
			}
		}
		this.nowValueView.setAlpha(0.5F);
		this.nowValueView.setText(String.valueOf(this.priceFormat
				.format(last)));
		// Only a positive percent gets an explicit plus sign; negatives already carry a minus from
		// DecimalFormat. With last close 0 and last 5, percent stays 0, so change shows "5.00"
		// without a plus.
		if (percent > 0.0F) {
			this.percentView.setText('+'
					+ DecimalFormats.DIGITS_2.format(percent)
					+ '%');
			this.changeView.setText('+'
					+ this.priceFormat.format(change));
		} else {
			this.percentView.setText(DecimalFormats.DIGITS_2
					.format(percent) + '%');
			this.changeView.setText(this.priceFormat
					.format(change));
		}

		// A zero last price overrides the header with zero values for price, percent and change.
		if (last == 0.0F) {
			this.nowValueView.setText(String
					.valueOf(this.priceFormat.format(last)));
			this.percentView.setText(DecimalFormats.DIGITS_2
					.format(last) + '%');
			this.changeView.setText(this.priceFormat
					.format(last));

		}

		this.timeNowView.setText(this.parser.formatTime(this.quote
				.getPriceQuoteTime()));
		this.handler.sendEmptyMessageDelayed(914, 300L);
	}

	/**
	 * Returns price and arrow to full alpha after the dimming in updateQuote; any exception is
	 * ignored.
	 */
	final void restoreAlpha() {
		try {
			this.nowValueView.setAlpha(1.0F);
			this.arrowView.setAlpha(1.0F);
		} catch (Exception e) {
		}
	}

	TextView timeNowView;

	private TextView changeView;

	/**
	 * 根据price数字判断涨跌
	 * 
	 * @param price
	 */
	int getPriceColor(String price) {
		int color = 0;
		if (this.referencePrice == null) {
			if (!UserPrefs.isNightMode(PriceFALand.this)) {
				color = Color.BLACK;
			} else {
				color = Color.WHITE;
			}
		} else if (Double.parseDouble(price) > Double
				.parseDouble(this.referencePrice)) {
			color = getResources().getColor(R.color.red_graph);
		} else if (Double.parseDouble(price) < Double
				.parseDouble(this.referencePrice)) {
			color = getResources().getColor(R.color.green_graph);
		} else if (!UserPrefs.isNightMode(PriceFALand.this)) {
			color = Color.BLACK;
		} else {
			color = Color.WHITE;
		}
		return color;
	}

	/**
	 * Order matters: the title and header views are found before initKlineControls selects a tab
	 * and adds a fragment.
	 */
	private void initAll() {

		this.initTitle();
		this.initViews();
		this.initKlineControls();
	}

	String[] timeItems, typeItems;

	/**
	 * Both popups are built before a tab is selected, because the restore path checks buttons
	 * inside them. With k_flag set, restorePending makes showMacdPopup check the saved indicator
	 * instead of opening; it is set again for min5 so showMinutePopup checks the saved period
	 * instead of showing the popup.
	 */
	public void initKlineControls() {
		minButton = ((RadioButton) findViewById(R.id.btn_kline_min));
		indexButton = ((RadioButton) findViewById(R.id.btn_kline_index));
		if (this.flag.equals("flag_yb")) {
			this.timeItems = getResources().getStringArray(
					R.array.chosetime2_yb);
		} else {
			this.timeItems = getResources().getStringArray(R.array.chosetime2);
		}
		// The indicator items use the _yb array whatever the flag.
		this.typeItems = getResources().getStringArray(R.array.typeitem2_yb);
		initMinutePopup();
		initMacdPopup();
		findViewById(R.id.btn_tline).setOnClickListener(tabClickListener);
		findViewById(R.id.btn_kline_day).setOnClickListener(tabClickListener);
		findViewById(R.id.btn_kline_week).setOnClickListener(tabClickListener);
		findViewById(R.id.btn_kline_min).setOnClickListener(tabClickListener);
		indexButton.setOnClickListener(new PriceFALandClickListener(
				PriceFALand.this));
		findViewById(R.id.btn_fenbi).setOnClickListener(
				new PriceFALandFenbiToggleListener(PriceFALand.this));
		MyApplication.log.debug("----k_flag---" + kFlag + "  ,  timeflag--->"
				+ timeFlag);
		if (kFlag) {
			restorePending = true;
			showMacdPopup();
			// Any timeflag other than day, week or min5 falls back to the time-share tab.
			if (timeFlag.equals("day")) {
				selectTab(tabIds[1]);
			} else if (timeFlag.equals("week")) {
				selectTab(tabIds[2]);
			} else if (timeFlag.equals("min5")) {
				restorePending = true;
				minButton.setChecked(true);
				selectTab(tabIds[3]);
			} else {
				selectTab(tabIds[0]);
			}

		} else {
			selectTab(tabIds[0]);
		}
	}

	/**
	 * Takes a view id from tabIds, not a position. Time-share and day/week reset timeValue to -1
	 * and replace the chart fragment; the minute tab only opens or restores the period popup and
	 * returns before the restyling below.
	 */
	public void selectTab(int tabIndex) {
		// The time-share chart has no indicator, so the indicator button is disabled, reset to
		// MACD and its popup choice cleared.
		if (tabIndex == R.id.btn_tline) {
			if (macdPopupView != null)
				((RadioGroup) macdPopupView.findViewById(R.id.popup_rg))
						.clearCheck();
			indexButton.setText("MACD");
			indexButton.setTextColor(getResources().getColor(normalTextColor));
			indexButton.setEnabled(false);
			kFlag = false;
			klineOpened = false;
			timeValue = -1;
			this.showChartFragment(0);
		} else if (tabIndex == R.id.btn_kline_day) {
			indexButton.setEnabled(true);
			indexButton.setTextColor(getResources().getColor(pressTextColor));
			kFlag = true;
			klineOpened = false;
			timeValue = -1;
			timeFlag = "day";
			this.showChartFragment(1);
		} else if (tabIndex == R.id.btn_kline_week) {
			timeFlag = "week";
			indexButton.setEnabled(true);
			indexButton.setTextColor(getResources().getColor(pressTextColor));
			kFlag = true;
			klineOpened = false;
			timeValue = -1;
			this.showChartFragment(1);
		} else if (tabIndex == R.id.btn_kline_min) {
			timeFlag = "min5";
			showMinutePopup();
			return;
		}
		// Every tab goes back to the normal style first, then the chosen one is highlighted.
		for (int i = 0; i < tabIds.length; i++) {
			findViewById(tabIds[i]).setBackgroundResource(normalBackground);
			((RadioButton) findViewById(tabIds[i])).setTextColor(getResources()
					.getColor(normalTextColor));
		}
		findViewById(tabIndex).setBackgroundResource(selectedBackground);
		((RadioButton) findViewById(tabIndex)).setTextColor(getResources()
				.getColor(pressTextColor));
		if (minutePopupView != null)// 切换到其他周期时，清除分钟图的选中
			((RadioGroup) minutePopupView.findViewById(R.id.popup_rg))
					.clearCheck();
		minButton.setText("分钟");
	}

	/**
	 * On a restore, checks the saved period button instead of showing the popup; timeValue 0 or -1
	 * is skipped. Otherwise the popup is shifted left by screen width / 6 - screen width / 4: on a
	 * 1920-pixel screen 320 - 480 = -160.
	 */
	private void showMinutePopup() {
		klineOpened = true;
		if (restorePending) {
			MyApplication.log.debug("timeValue->" + timeValue);
			if (timeValue > 0)
				((RadioButton) minutePopupView.findViewById(minIds[timeValue]))
						.setChecked(true);
			restorePending = false;
		} else {
			// 弹出框相对按钮的水平偏移
			int x = DensityUtil.getScreenWidth(getContext()) / 6
					- DensityUtil.getScreenWidth(getContext()) / 4;
			minutePopup.showAsDropDown(minButton, x, -1);
		}
	}

	/**
	 * Uses restorePending the same way; indexValue 0, the MACD entry, is not checked on restore.
	 */
	final void showMacdPopup() {
		if (restorePending) {
			if (indexValue > 0) {
				((RadioButton) macdPopupView.findViewById(indexIds[indexValue]))
						.setChecked(true);
			}
			restorePending = false;
		} else {
			int x = DensityUtil.getScreenWidth(getContext()) / 6
					- DensityUtil.getScreenWidth(getContext()) / 4;
			macdPopup.showAsDropDown(indexButton, x, -1);
		}
	}

	/**
	 * Lazily creates the receiver and replaces any earlier registration with a new one on
	 * indexFilter; each flag changes only when its call succeeds, so onPause unregisters only what
	 * is registered.
	 */
	final void registerSetTypeReceiver() {
		if (setTypeReceiver == null) {
			setTypeReceiver = new Line_k_Fragment.SetTypeReceiver_land();
		}
		if (setTypeReceiverRegistered) {
			try {
				unregisterReceiver(setTypeReceiver);
				setTypeReceiverRegistered = false;
			} catch (Exception e) {
			}
		}
		if (!setTypeReceiverRegistered)
			try {
				registerReceiver(setTypeReceiver, indexFilter);
				setTypeReceiverRegistered = true;
			} catch (Exception e) {
			}
	}

	/**
	 * Sends indexValue on the action indexFilter listens for, so it reaches setTypeReceiver while
	 * that is registered.
	 */
	final void broadcastIndexValue() {
		Intent intent = new Intent();
		intent.setAction("com.lorridor.finance.a1006.receiver.index.land");
		intent.putExtra("indexValue", indexValue);
		sendBroadcast(intent);
	}

	/**
	 * Position 0 puts the time-share fragment and 1 the K-line fragment into fragment_container; 2
	 * puts the tick fragment into fragment_fenbi after registering its receiver. Any other value
	 * commits an empty transaction.
	 */
	public void showChartFragment(int position) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager
				.beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_ENTER_MASK);
		if (position == 0) {
			// k_flag is stored here as the string "false" or "true", unlike the boolean extra of
			// the same name.
			this.prefs.edit().putString("k_flag", "false").commit();
			Fragment fragment = new Line_time_Fragment();
			fragment.setArguments(buildFragmentArgs());
			transaction.replace(R.id.fragment_container,
					fragment);
			handler.sendEmptyMessageDelayed(22, 200L);
		} else if (position == 1) {
			this.prefs.edit().putString("k_flag", "true").commit();
			Fragment fragment = new Line_k_Fragment();
			Bundle args = buildFragmentArgs();

			args.putString("timeflag", this.timeFlag);
			fragment.setArguments(args);
			transaction.replace(R.id.fragment_container,
					fragment);
			handler.sendEmptyMessageDelayed(11, 200L);
		} else if (position == 2) {
			this.prefs.edit().putBoolean("fenbi_show", true).commit();
			this.chartVisible = false;
			registerShowTickReceiver();
			Fragment fragment = new Line_tick_Fragment();
			fragment.setArguments(buildFragmentArgs());
			transaction.replace(R.id.fragment_fenbi,
					fragment);
		}
		transaction.commit();
	}

	/**
	 * The p_ values are read from the launching intent on every call; indexValue and timeValue are
	 * taken as they stand, so after selectTab timeValue is -1.
	 */
	private Bundle buildFragmentArgs() {
		Bundle args = new Bundle();
		args.putString("flag", this.flag);
		args.putString("code", this.stockCode);
		args.putString("ex", this.exchange);
		args.putString("name", this.stockName);
		args.putString("decimal", this.decimalDigits);
		args.putString("last", this.lastPrice);
		args.putString("lastclose", this.lastCloseText);
		args.putString("selected", this.selectedFlag);
		args.putBoolean("show_flag", true);
		args.putString("p_start", getIntent().getExtras().getString(
				"p_start"));
		args.putString("p_middle", getIntent().getExtras().getString(
				"p_middle"));
		args.putString("p_end", getIntent().getExtras().getString(
				"p_end"));
		args.putString("p_draw", getIntent().getExtras().getString(
				"p_draw"));
		args.putInt("indexValue", this.indexValue);
		args.putInt("timeValue", this.timeValue);
		return args;
	}

	/**
	 * Every numbered message in this class goes through this one handler.
	 */
	final Handler handler = new PriceFALandHandler(
			PriceFALand.this);

	ProgressBar progressBar;

	/**
	 * Skips payloads containing "newstitle" or lacking braces, and drops quotes for other codes,
	 * so only this instrument's quotes become message 913.
	 */
	@Override
	public void onQuoteJson(String result) {
		PriceData tmpquote = null;
		if (!result.contains("newstitle")) {
			if (result.indexOf("{") >= 0 && result.indexOf("}") >= 0) {
				tmpquote = parser.parseQuote(result, null);
			}

			if (tmpquote != null && tmpquote.getPriceCode() != null
					&& this.stockCode.equals(tmpquote.getPriceCode())) {
				Message msg = handler.obtainMessage();
				msg.what = 913;
				msg.obj = tmpquote;
				handler.sendMessage(msg);
			}

		}
	};

	/**
	 * Same replace-and-register pattern as registerSetTypeReceiver, on tickFilter.
	 */
	public void registerShowTickReceiver() {
		if (showTickReceiver == null) {
			showTickReceiver = new Line_tick_Fragment.ShowTickReceiver_land();
		}
		if (tickReceiverRegistered) {
			try {
				unregisterReceiver(showTickReceiver);
				tickReceiverRegistered = false;
			} catch (Exception e) {
			}
		}
		if (!tickReceiverRegistered)
			try {
				registerReceiver(showTickReceiver, tickFilter);
				tickReceiverRegistered = true;
			} catch (Exception e) {
			}
	}

	/**
	 * Restarts the screen with the new extras and finishes this instance, so the fresh onCreate
	 * rebuilds all state; the fields set here belong only to the instance being finished.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Intent relaunchIntent = new Intent(this, PriceFALand.class);
		Bundle extras = intent.getExtras();
		this.stockCode = extras.getString("code");
		this.exchange = extras.getString("ex");
		this.stockName = extras.getString("name");
		this.selectedFlag = extras.getString("selected");
		this.decimalDigits = extras.getString("decimal");
		this.source = extras.getString("come4");
		relaunchIntent.putExtras(extras);
		startActivity(relaunchIntent);
		finish();

	}

	@Override
	public void showLoading() {
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideLoading() {
		progressBar.setVisibility(View.GONE);

	}

	/**
	 * Message 111 is posted before the default back handling finishes the activity.
	 */
	@Override
	public void onBackPressed() {
		this.handler.sendEmptyMessage(111);
		super.onBackPressed();
	}

	PopupWindow minutePopup, macdPopup;

	private View minutePopupView, macdPopupView;

	private int tabIndex = 0;

	/**
	 * Last close parsed in updateQuote; while it is 0 the percent stays 0.
	 */
	private float prevClose = 0.0F;

	DecimalFormat priceFormat;

	private FinanceUtils parser = new FinanceUtils();

	/**
	 * Indexed by the number of decimals from the "decimal" extra, 0 to 4.
	 */
	private DecimalFormat[] formats = { DecimalFormats.DIGITS_0,
			DecimalFormats.DIGITS_1, DecimalFormats.DIGITS_2,
			DecimalFormats.DIGITS_3, DecimalFormats.DIGITS_4 };

	public String flag;
	boolean setTypeReceiverRegistered;
	boolean tickReceiverRegistered;

	boolean pending;
	@ViewInject(R.id.tv_open)
	TextView openView;
	@ViewInject(R.id.ll_price_value)
	LinearLayout priceLayout;
	@ViewInject(R.id.tv_time)
	TextView timeView;
	@ViewInject(R.id.tv_high)
	TextView highView;
	@ViewInject(R.id.tv_low)
	TextView lowView;
	@ViewInject(R.id.tv_close)
	TextView closeView;
	String timeFlag;
	/**
	 * Set while launch state is restored into a popup; each show method clears it after one use.
	 */
	boolean restorePending;
	RadioButton minButton, indexButton;
	boolean chartVisible = true;
	private SetTypeReceiver_land setTypeReceiver;
	ShowTickReceiver_land showTickReceiver;
	/**
	 * Indexed by timeValue; positions 0 and 1 both hold the five-minute id.
	 */
	int[] minIds = new int[] { R.id.kline_min5, R.id.kline_min5,
			R.id.kline_min15, R.id.kline_min30, R.id.kline_min60,
			R.id.kline_min2h, R.id.kline_min4h };

	/**
	 * Indexed by indexValue, 0 to 5.
	 */
	int[] indexIds = new int[] { R.id.kline_index_macd, R.id.kline_index_rsi,
			R.id.kline_index_boll, R.id.kline_index_kdj, R.id.kline_index_cci,
			R.id.kline_index_psy };
	/**
	 * Position in minIds; -1 after a non-minute tab is chosen, 0 when not restored from extras.
	 */
	int timeValue = 0;
	int[] tabIds = new int[] { R.id.btn_tline, R.id.btn_kline_day,
			R.id.btn_kline_week, R.id.btn_kline_min };
	/**
	 * Set when the minute tab is chosen, cleared by the other tabs.
	 */
	boolean klineOpened;
	/**
	 * Previous close from onDataLoaded, used by getPriceColor; null until the first data arrives.
	 */
	String referencePrice;
	IntentFilter indexFilter, tickFilter;
	OnClickListener tabClickListener = new PriceFALandIdClickListener(
			PriceFALand.this);

	/**
	 * The reference price is stored before the data is posted, so colors computed afterwards
	 * compare against it.
	 */
	@Override
	public void onDataLoaded(KData data, String previousClose) {
		this.referencePrice = previousClose;
		Message message = handler.obtainMessage();
		message.obj = data;
		message.what = 942;
		handler.sendMessage(message);
	}

	@Override
	public void onTickLoadStart() {
		handler.sendEmptyMessage(944);
	}

	@Override
	public void onTickLoadEnd() {
		handler.sendEmptyMessage(943);
	}

	@Override
	public void onLandscapeRequested() {
	}

	/**
	 * priceLayout is injected by ViewUtils, so this depends on the inject call in onCreate.
	 */
	@Override
	public boolean isValueShown() {
		return priceLayout.getVisibility() == View.VISIBLE;
	}

	@Override
	public void scheduleRefresh() {
		handler.sendEmptyMessageDelayed(222, 500);
	}

	/**
	 * Inflates the popup once; for flag_yb the two- and four-hour periods are hidden. Group and
	 * popup both get a quarter of the screen width, 480 on a 1920-pixel screen. Focus, outside
	 * touch and a background drawable are applied on every call; with the background set, a touch
	 * outside dismisses the popup.
	 */
	void initMinutePopup() {
		if (minutePopup == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (UserPrefs.isNightMode(getContext())) {
				minutePopupView = inflater.inflate(
						R.layout.a1006_popwindow_kline_min_night, null);
			} else {
				minutePopupView = inflater.inflate(
						R.layout.a1006_popwindow_kline_min, null);
			}
			if (this.flag.equals("flag_yb")) {
				minutePopupView.findViewById(R.id.kline_min2h).setVisibility(
						View.GONE);
				minutePopupView
						.findViewById(R.id.kline_min4h)
						.setVisibility(
								View.GONE);
			}
			RadioGroup rg = (RadioGroup) minutePopupView
					.findViewById(R.id.popup_rg);
			rg.setOnCheckedChangeListener(new PriceFALandKlinePeriodListener(
					PriceFALand.this));
			int width = DensityUtil.getScreenWidth(getContext()) / 4;
			LayoutParams lp = rg.getLayoutParams();
			lp.width = width;
			rg.setLayoutParams(lp);
			minutePopup = new PopupWindow(minutePopupView, width, lp.height);
		}
		minutePopup.setFocusable(true);
		minutePopup.setOutsideTouchable(true);
		minutePopup.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * Built like the minute popup, with the indicator layout and listener and no hidden options.
	 */
	private void initMacdPopup() {
		if (macdPopup == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (UserPrefs.isNightMode(getContext())) {
				macdPopupView = inflater.inflate(
						R.layout.a1006_popwindow_kline_macd_night, null);
			} else {
				macdPopupView = inflater.inflate(
						R.layout.a1006_popwindow_kline_macd, null);
			}
			RadioGroup rg = (RadioGroup) macdPopupView
					.findViewById(R.id.popup_rg);
			rg.setOnCheckedChangeListener(new PriceFALandIndexListener(
					PriceFALand.this));
			int width = DensityUtil.getScreenWidth(getContext()) / 4;
			LayoutParams lp = rg.getLayoutParams();
			lp.width = width;
			rg.setLayoutParams(lp);
			macdPopup = new PopupWindow(macdPopupView, width, lp.height);
		}
		macdPopup.setFocusable(true);
		macdPopup.setOutsideTouchable(true);
		macdPopup.setBackgroundDrawable(new BitmapDrawable());
	}
}
