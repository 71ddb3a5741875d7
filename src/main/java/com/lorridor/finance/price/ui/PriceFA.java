/*
 * Shows the detail screen for one quoted instrument: it reads the code, exchange, name,
 * decimal-format index and price fields from the launching intent's extras, seeds a PriceData object
 * with them, and hosts a time-line, K-line or tick chart fragment. Tab clicks go through
 * selectTab, which restyles the tabs and calls switchFragment; the minute tab and the index button
 * open popups whose radio groups report back through listeners. Incoming quote JSON, K-line data
 * and tick load events are not drawn here directly but posted as numbered messages to the shared
 * handler. onResume restores the chart state that the landscape screen left in the "a1006_land"
 * preferences and then clears it. Favorites are read and written through CustomListLoader, keyed
 * by pageFlag.
 */
package com.lorridor.finance.price.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorridor.finance.MyApplication;
import com.lorridor.finance.R;
import com.lorridor.finance.a0000.format.DecimalFormats;
import com.lorridor.finance.a0000.listener.OnLoadDataListener;
import com.lorridor.finance.a0000.listener.OnUdpListener;
import com.lorridor.finance.core.tools.ActivityHelper;
import com.lorridor.finance.core.tools.Navigator;
import com.lorridor.finance.main.ui.BaseCompatActivity;
import com.lorridor.finance.main.ui.MainA;
import com.lorridor.finance.market.data.ServerConfig;
import com.lorridor.finance.a1004.data.CustomListLoader;
import com.lorridor.finance.a1004.model.Quote;
import com.lorridor.finance.market.data.PriceData;
import com.lorridor.finance.market.data.KData;
import com.lorridor.finance.a1006.fragment.BlankFragment;
import com.lorridor.finance.a1006.fragment.Line_k_Fragment;
import com.lorridor.finance.a1006.fragment.Line_k_Fragment.SetTypeReceiver;
import com.lorridor.finance.a1006.fragment.Line_tick_Fragment;
import com.lorridor.finance.a1006.fragment.Line_tick_Fragment.ShowTickReceiver;
import com.lorridor.finance.a1006.fragment.Line_time_Fragment;
import com.lorridor.finance.a1006.listener.KlineEventListener;
import com.lorridor.finance.mxxxx.prefs.UserPrefs;

import java.text.DecimalFormat;

public class PriceFA extends
		BaseCompatActivity implements OnLoadDataListener,OnUdpListener,KlineEventListener{
	private LayoutInflater inflater ;
	//Head
	TextView timeNowView,lowValueView,highValueView,openValueView,
	closeValueView,updownValueView,updownPercentView,nowValueView,handView;
	/**
	 * All of these come from intent extras; decimalType is a numeric string used as an index into
	 * decimalFormats.
	 */
	private String stockCode,exchange,stockName,exchangeName,selectedFlag,decimalType,
                   sourceFlag,lastCloseText,lastPriceText;
    /**
     * onCreate matches the exchange against this whole string with indexOf, so a code that appears
     * anywhere in it, including inside a longer entry, hides the notice button.
     */
    private String exchangeList="WGJS,LME,GJZS,WH,NYMEX,COMEX,IPE,NYBOT";
    private ViewGroup priceBannerView;
	
	long startTime;
	@ViewInject(R.id.tv_time) TextView timeTextView;
	@ViewInject(R.id.tv_high) TextView  highTextView;
	@ViewInject(R.id.tv_open) TextView openTextView;
	@ViewInject(R.id.tv_low) TextView lowTextView;
	@ViewInject(R.id.tv_close)TextView closeView;
	/**
	 * Set by onDataLoaded and compared against in getChangeColor; stays null until the first
	 * K-line data arrives.
	 */
	String prevValue;
	
	/**
	 * Chosen once in onCreate from decimalFormats; every price, open, high, low and change on the
	 * banner is formatted through it.
	 */
	DecimalFormat priceFormat;

	
	private boolean isFavorite;
	/**
	 * "flag_yb" hides the alert and news buttons and the 2h/4h minute choices, and switches the ad
	 * code and period array; any missing value becomes "hq".
	 */
	public  String pageFlag;
	
	/**
	 * Parallel to sourceIds: getAltCode returns the id at the same index as the matching code.
	 */
	String[] sourceCodes = { "NJSCAE","ZNYPJY", "JINMAJIA", "CNSCEE","JSCAEE","WJYBK","HUAXIACAE", "HBCPRE", "LNDDWJS" };
	String[] sourceIds = {"wsgg01","wsgg02","wsgg03","wsgg04","wsgg05","wsgg06","wsgg07","wsgg08","wsgg09"};
	
    private float previousClose=0;
    private com.lorridor.finance.core.tools.FinanceUtils priceHelper=new com.lorridor.finance.core.tools.FinanceUtils();
	private ImageView upArrowView;
	private ProgressBar progressBar;
	/**
	 * The index is the decimalType extra: "0" gives no decimals and "4" gives four, so "2"
	 * formats 3.14159 as two decimals.
	 */
	private DecimalFormat [] decimalFormats={
		DecimalFormats.noDigits,DecimalFormats.oneDigit,
		DecimalFormats.twoDigits,DecimalFormats.threeDigits,DecimalFormats.fourDigits
	};
	/**
	 * Starts as the launch-time quote and is replaced by each live quote passed to updateQuote.
	 */
	PriceData quoteData;
	private String tagText;
	@ViewInject(R.id.ll_price_value)
	LinearLayout priceValueLayout;
	 final Handler handler=new PriceFAHandler(this);
	/**
	 * Names longer than 10 characters get the smaller 18sp size so they fit the title bar.
	 */
	private void setupTitle() {
		TextView titleView=findViewById(R.id.title);
		if(stockName.length()>10){
			titleView.setTextSize(18);
		}
		titleView.setText(stockName);
		
	}
	private void sendEmptyMsg(int msg){
		handler.sendEmptyMessage(msg);
	}
	/**
	 * Resource ids picked in onCreate by night mode and applied by selectTab when restyling the
	 * tabs.
	 */
	int normalTextColor,pressTextColor,klineBtnNormalBg,klineBtnSelectBg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must be requested before setContentView, which happens later in this method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		Bundle bundle=getIntent().getExtras();
		pageFlag=bundle.getString("flag");
		if(pageFlag==null)
			pageFlag="hq";
		if(UserPrefs.isNightMode(this)){
			setContentView(R.layout.a1006_price_fa_night);
			setStatusBarColor(R.color.top_notify_night);
			normalTextColor=R.color.normal_text_color_in_module;
			pressTextColor=R.color.press_text_color_in_module_night;
			klineBtnNormalBg=R.drawable.a1006_kline_btn_bg_normal_night;
			klineBtnSelectBg=R.drawable.a1006_kline_btn_bg_select_night;
		}else{
			setContentView(R.layout.a1006_price_fa);
			setStatusBarColor(R.color.top_notify);
			normalTextColor=R.color.normal_text_color_in_module;
			pressTextColor=R.color.press_text_color_in_module;
			klineBtnNormalBg=R.drawable.a1006_kline_btn_bg_normal;
			klineBtnSelectBg=R.drawable.a1006_kline_btn_bg_select;
		}
		
		// Runs after setContentView so the @ViewInject fields can be found in the inflated layout.
		ViewUtils.inject(this);
		handView=findViewById(R.id.txt_hand);
		
		shareHelper=new com.lorridor.finance.core.tools.WebViewLauncher();
		if(pageFlag.equals("flag_yb")){
			findViewById(R.id.alert_btn).setVisibility(View.GONE);
		}
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		// keep screen on
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		ActivityHelper.init(this);
		
		inflater = LayoutInflater.from(this);
		stockCode	 = bundle.getString("code");
		exchange = bundle.getString("ex");
		if(exchangeList.indexOf(exchange)>=0){
			findViewById(R.id.btn_to_notice).setVisibility(View.GONE);
		}
		stockName = bundle.getString("name");
		exchangeName = bundle.getString("ex_name");
		selectedFlag=bundle.getString("selected");
		decimalType	= bundle.getString("decimal");
		sourceFlag = bundle.getString("come4");
		lastCloseText=bundle.getString("lastclose");
		lastPriceText=bundle.getString("last");
		
		// Seeding from the extras lets the banner show the last known prices before any live quote
		// arrives.
		quoteData=new PriceData();
		quoteData.setPriceCode(stockCode);
		quoteData.setPriceExcode(exchange);
		quoteData.setPriceLast(bundle.getString("last"));
		quoteData.setPriceOpen(bundle.getString("open"));
		quoteData.setPriceHigh(bundle.getString("high"));
		quoteData.setPriceLow(bundle.getString("low"));
		quoteData.setPriceLastClose(lastCloseText);
		quoteData.setPriceUpdown(bundle.getString("updown"));
		quoteData.setPriceUpdownRate(bundle.getString("updownrate"));
		quoteData.setPriceQuoteTime(bundle.getString("time"));
		progressBar = findViewById(R.id.pb);
		
		tagText="";
		// Ad slot code is "MARKET_" or, on the flag_yb page, "WEN_", followed by the selected
		// flag.
		String code="MARKET_"+selectedFlag;
		if(pageFlag.equals("flag_yb"))
			code="WEN_"+selectedFlag;
		
		Navigator.bindAdButtonById(getContext(), code);
		// A non-numeric decimal extra throws NumberFormatException here, and a value outside 0 to
		// 4 is out of the array's range.
		priceFormat=decimalFormats[Integer.parseInt(decimalType)];
		
		isTabActive2 = true;
		// Both filters must exist before a receiver is toggled, since the register calls use them.
		indexFilter = new IntentFilter();
		indexFilter.addAction("com.lorridor.finance.a1006.receiver.index");
		tickFilter = new IntentFilter();
		tickFilter.addAction("com.lorridor.finance.a1006.receiver.tick");
		initViews();
		refreshFavoriteState();
		
		// Both messages are delayed one second; the 903 message carries the seeded quoteData.
		handler.sendEmptyMessageDelayed(273, 1000);
		Message message=handler.obtainMessage();
		message.what=903;
		message.obj=quoteData;
		handler.sendMessageDelayed(message, 1000);
	}
	
	
	/**
	 * Order matters: initTabs builds both popups before its selectTab call, which clears their
	 * radio groups.
	 */
	private void initViews() {
		setupTitle();
		initPriceViews();
		initTabs();
		hideNewsButton();
	}

	private void initPriceViews() {
		priceBannerView=findViewById(R.id.price_banner);
		nowValueView=findViewById(R.id.nowvalue);
		upArrowView=findViewById(R.id.iv_price_up);
		updownPercentView=findViewById(R.id.updownpercent);
		updownValueView=findViewById(R.id.updownvalue);
		openValueView=findViewById(R.id.openvalue);
		highValueView=findViewById(R.id.highvalue);
		lowValueView=findViewById(R.id.lowvalue);
		closeValueView=findViewById(R.id.closevalue);
		timeNowView=findViewById(R.id.timenow);
		
		sendEmptyMsg(912);
	}
	/**
	 * radioButton0 is the minute tab and radioButton1 the index button whose popup picks the chart
	 * indicator.
	 */
	RadioButton radioButton0,radioButton1;
	String[] chosetime2,typeItems;
	
	//K-Index
	boolean isKlineMode,isMinuteTab,backFlag2;
	String timeFlag;
	private SetTypeReceiver receiver0;
	ShowTickReceiver receiver1;
	boolean isReceiverOpen,isTickReceiverOpen;
	/**
	 * When true, showIndexPopup and showMinutePopup only restore the checked radio button instead
	 * of showing the popup; both reset it to false.
	 */
	boolean backFlag1;
	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.a.b.a(this);
		//umeng
		if(isReceiverOpen){
			try{
				unregisterReceiver(receiver0);
				isReceiverOpen=false;
			}catch(Exception e){
			}
		}
		if (isTickReceiverOpen) {
			try {
				unregisterReceiver(receiver1);
				isTickReceiverOpen = false;
			} catch (Exception e) {
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.a.b.b(this);
		// state left behind by the landscape screen; cleared after reading
		SharedPreferences k_shard = this.getSharedPreferences("a1006_land",
				MODE_PRIVATE);
		try {
			String k_str = k_shard.getString("k_flag", "");
			String tickFlag=k_shard.getString("tickFlagLand", "");
			if("tickFlagLand".equals(tickFlag)){
				isTabActive=true;
				k_shard.edit().putString("tickFlagLand", "").commit();
			}
			if (k_str.equals("")) {
				handler.sendEmptyMessage(2);
			} else {
				if (!k_str.equals("true")) {
					isKlineMode = false;
					selectTab(tabIds[0]);
					handler.sendEmptyMessage(1);
				} else {
					isKlineMode = true;
					indexValue = k_shard.getInt("indexValue", 0);
					// Falls back to the current timeFlag, so a missing key counts as an unchanged
					// period.
					String timeflag=k_shard.getString("timeflag", timeFlag);
					backFlag1=true;
					showIndexPopup();
					if (!timeflag.equals(timeFlag) || timeflag.equals("min5")) {
						if (timeflag.equals(timeFlag)
								&& timeflag.equals("min5")) {
							int temp=k_shard.getInt("timeValue", 1);
							if(temp==timeValueIndex){
								handler.sendEmptyMessage(1);
							}else{
								
								timeValueIndex=temp;
								backFlag1=true;
								showMinutePopup();
							}
						} else {
							timeFlag = timeflag;
							if (timeFlag.equals("day")) {
								selectTab(tabIds[1]);
							} else if (timeFlag.equals("week")) {
								selectTab(tabIds[2]);
							} else if (timeFlag.equals("min5")) {
								int temp=k_shard.getInt("timeValue", 1);
								MyApplication.logger.info("timeValue_temp->" + temp+",timeValue->"+timeValueIndex);
								if(temp!=timeValueIndex){
									timeValueIndex=temp;
									backFlag1=true;
									selectTab(tabIds[3]);
								}else{
									handler.sendEmptyMessage(1);
								}
							}
						}
					} else {
						handler.sendEmptyMessage(1);
					}
				}
			}
		} catch (Exception e) {
		}finally{
			// Always runs, so the landscape state is read once only and message 2 is sent on every
			// resume, twice when k_flag was empty.
			k_shard.edit().clear().commit();
			handler.sendEmptyMessage(2);
		}

	}
	
	/**
	 * Despite the name, it ends with the receiver registered: an open receiver is unregistered
	 * first, so it is never registered twice.
	 */
	final void toggleIndexReceiver() {
		if (receiver0 == null) {
			receiver0 = new SetTypeReceiver();
		}
		if (isReceiverOpen) {
			try {
				unregisterReceiver(receiver0);
				isReceiverOpen = false;
			} catch (Exception e) {
			}
		}
		if (!isReceiverOpen) {
			try {
				registerReceiver(receiver0, indexFilter);
				isReceiverOpen = true;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Same unregister-then-register sequence as toggleIndexReceiver, for the tick receiver and
	 * tickFilter.
	 */
	public void toggleTickReceiver() {
		if (receiver1 == null) {
			receiver1 = new ShowTickReceiver();
		}
		if (isTickReceiverOpen) {
			try {
				unregisterReceiver(receiver1);
				isTickReceiverOpen = false;
			} catch (Exception e) {
			}
		}
		if (!isTickReceiverOpen) {
			try {
				registerReceiver(receiver1, tickFilter);
				isTickReceiverOpen = true;
			} catch (Exception e) {
			}
		}
	}

	public void hideNewsButton(){
		if(pageFlag.equals("flag_yb"))
			findViewById(R.id.btn_to_news).setVisibility(View.GONE);
	}
	/**
	 * Order is time line, day, week, minute; onResume selects tabs by these positions.
	 */
	int[] tabIds = { R.id.btn_tline,
			R.id.btn_kline_day, R.id.btn_kline_week,R.id.btn_kline_min};
	/**
	 * Index 0 puts the time-line chart and a double-tap listener in fragment_container, 1 puts the
	 * K-line chart there with the current timeFlag, 2 puts the tick list in the separate
	 * fragment_fenbi container after re-registering the tick receiver, and -1 blanks the chart;
	 * any other index commits an empty transaction.
	 */
	public void switchFragment(int index) {
		Fragment mUip = null;
		FragmentManager mFragmentManager = getSupportFragmentManager();
		FragmentTransaction mFragmentTransaction = mFragmentManager
				.beginTransaction();
		mFragmentTransaction
				.setTransition(FragmentTransaction.TRANSIT_ENTER_MASK);
		
		if (index == 0) {
			mUip = new Line_time_Fragment();
			mUip.setArguments(buildArguments());
			mFragmentTransaction.replace(R.id.fragment_container, mUip);
			// Messages 22 and 11 are posted 200ms after the commit for the time-line and K-line
			// charts respectively.
			handler.sendEmptyMessageDelayed(22, 200);
			findViewById(R.id.fragment_container).setOnClickListener(new PriceFADoubleTapListener(this));
		} else if (index == 1) {
			mUip = new Line_k_Fragment();
			Bundle bundle = buildArguments();
			bundle.putString("timeflag", timeFlag);
			mUip.setArguments(bundle);
			mFragmentTransaction.replace(R.id.fragment_container, mUip);
			handler.sendEmptyMessageDelayed(11, 200);
		} else if (index == 2) {
			//Tick
			isTabActive2 = false;
			toggleTickReceiver();
			mUip = new Line_tick_Fragment();
			
			mUip.setArguments(buildArguments());
			mFragmentTransaction.replace(R.id.fragment_fenbi, mUip);
		} else if (index == -1) {
			mUip = new BlankFragment();
			mFragmentTransaction.replace(R.id.fragment_container, mUip);
		}
		mFragmentTransaction.commit();
		
	}
	
	/**
	 * Starts from the launch extras and overwrites them with the current state, so charts see the
	 * live code, period, indicator and minute index rather than the values at launch.
	 */
	private Bundle buildArguments() {
		Bundle bundle = getIntent().getExtras();
		bundle.putString("flag", pageFlag);
		bundle.putString("code", stockCode);
		bundle.putString("ex", exchange);
		bundle.putString("name", stockName);
		bundle.putString("decimal", decimalType);
		bundle.putString("last", lastPriceText);
		bundle.putString("lastclose", lastCloseText);
		bundle.putString("selected", selectedFlag);
		bundle.putString("time", quoteData.getPriceQuoteTime());
		
		bundle.putBoolean("show_flag", false);
		Bundle bundle2 = getIntent().getExtras();
		
		bundle.putString("p_start", bundle2.getString("p_start"));
		bundle.putString("p_middle", bundle2.getString("p_middle"));
		bundle.putString("p_end", bundle2.getString("p_end"));
		bundle.putString("p_draw", bundle2.getString("p_draw"));
		
		bundle.putInt("indexValue", indexValue);
		bundle.putInt("timeValue", timeValueIndex);
		bundle.putBoolean("k_flag", isKlineMode);
		return bundle;
	}
	/**
	 * indexValue indexes this array: 0 is MACD, 1 RSI, 2 BOLL, 3 KDJ, 4 CCI, 5 PSY.
	 */
	int[] indexIds = { R.id.kline_index_macd,
			R.id.kline_index_rsi, R.id.kline_index_boll,
			R.id.kline_index_kdj,R.id.kline_index_cci,R.id.kline_index_psy};
	/**
	 * Positions 0 and 1 both hold the 5-minute button; timeValueIndex 2 selects 15 minutes and 6
	 * selects 4 hours.
	 */
	int[] minuteIds={R.id.kline_min5,R.id.kline_min5,R.id.kline_min15,R.id.kline_min30,R.id.kline_min60,
			R.id.kline_min2h,R.id.kline_min4h};
	PopupWindow klineMinPopup,macdPopup;
	private  View klineMinView;
	private View macdView;
	/**
	 * The popup is built once; later calls only reapply focus and outside-touch settings. Its
	 * width is a quarter of the screen, for example 270px on a 1080px display.
	 */
	private void initPricePopup() {
		if (klineMinPopup == null) {
			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(LAYOUT_INFLATER_SERVICE);
			if(UserPrefs.isNightMode(getContext())){
				klineMinView=inflater.inflate(R.layout.a1006_popwindow_kline_min_night,null);
			}else{
				klineMinView=inflater.inflate(R.layout.a1006_popwindow_kline_min,null);
			}
			if(pageFlag.equals("flag_yb")){
				klineMinView.findViewById(R.id.kline_min2h).setVisibility(View.GONE);
				klineMinView.findViewById(R.id.kline_min4h).setVisibility(View.GONE);
			}
			RadioGroup rg = klineMinView.findViewById(R.id.popup_rg);
			rg.setOnCheckedChangeListener(new PriceFAKlinePeriodListener(this));
			int width=com.lorridor.finance.core.tools.DensityUtil.getScreenWidth(getContext())/4;
			ViewGroup.LayoutParams params=rg.getLayoutParams();
			params.width=width;
			rg.setLayoutParams(params);
			klineMinPopup=new PopupWindow(klineMinView,width,params.height);
		}
		klineMinPopup.setFocusable(true);
		klineMinPopup.setOutsideTouchable(true);
		// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		klineMinPopup.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * Built once in the same way as the minute popup, with KlineIndexListener receiving the chosen
	 * indicator.
	 */
	private void initMacdPopup() {
		if (macdPopup == null) {
			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(LAYOUT_INFLATER_SERVICE);
			if(UserPrefs.isNightMode(getContext())){
				macdView=inflater.inflate(R.layout.a1006_popwindow_kline_macd_night,null);
			}else{
				macdView=inflater.inflate(R.layout.a1006_popwindow_kline_macd,null);	
			}
			RadioGroup rg = macdView.findViewById(R.id.popup_rg);
			rg.setOnCheckedChangeListener(new PriceFAIndexListener(this));
			int width=com.lorridor.finance.core.tools.DensityUtil.getScreenWidth(getContext())/4;
			ViewGroup.LayoutParams params=rg.getLayoutParams();
			params.width=width;
			rg.setLayoutParams(params);
			macdPopup=new PopupWindow(macdView, width, params.height);
		}
		macdPopup.setFocusable(true);
		macdPopup.setOutsideTouchable(true);
		// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		macdPopup.setBackgroundDrawable(new BitmapDrawable());
	}
	/**
	 * The period array differs for the flag_yb page, and the screen always opens on the time-line
	 * tab.
	 */
	public void initTabs(){
		radioButton0 = findViewById(R.id.btn_kline_min);
		radioButton1 = findViewById(R.id.btn_kline_index);
		if(pageFlag.equals("flag_yb")){
			chosetime2 = getResources().getStringArray(R.array.chosetime2_yb);
		}else{
			chosetime2 = getResources().getStringArray(R.array.chosetime2);
		}

		typeItems= getResources().getStringArray(R.array.typeitem2_yb);
		
		findViewById(R.id.btn_tline)
				.setOnClickListener(tabClickListener);
		findViewById(R.id.btn_kline_day)
				.setOnClickListener(tabClickListener);
		findViewById(R.id.btn_kline_week)
				.setOnClickListener(tabClickListener);
		findViewById(R.id.btn_kline_min)
		.setOnClickListener(tabClickListener);
		initPricePopup();
		initMacdPopup();
		selectTab(tabIds[0]);
		radioButton1.setOnClickListener(new PriceFAButtonClickListener(this));
		findViewById(R.id.btn_fenbi).setOnClickListener(new PriceFAFenbiToggleListener(this));
	}
	public String getExchange(){
		return exchange;
	}
	/**
	 * Returns "" when the exchange is not one of sourceCodes, so callers test for "" to pick the
	 * other news route; the third code maps to "wsgg03".
	 */
	public String getAltCode(){
		for (int i = 0; i < sourceCodes.length; i++) {
			if(sourceCodes[i].equals(exchange))
				return sourceIds[i];
		}
		return "";
	}
	@Override
	public void showLoading() {
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideLoading() {
		progressBar.setVisibility(View.GONE);
	}
	@Override
	public void onQuoteJson(String remoteJsonString) {
		PriceData data=null;
		if(remoteJsonString.indexOf("{")<0||remoteJsonString.indexOf("}")<0){
			data=null;
		}else{
			data=priceHelper.parseQuote(remoteJsonString, null);
		}
		if(data!=null&&data.getPriceCode()!=null&&stockCode.equals(data.getPriceCode())){
			Message message=handler.obtainMessage();
			message.what=913;
			message.obj=data;
			handler.sendMessage(message);	
		}
	}
	/**
	 * Change is last minus previous close: a close of 100 and a last of 102.5 give +2.5 and
	 * +2.50%, shown red with the up arrow. A previous close of 0 or less leaves the percentage at
	 * 0.
	 */
	public void updateQuote(PriceData quote){
		quoteData=quote;
		previousClose=priceHelper.parseFloatSafely(quoteData.getPriceLastClose());
		float updown=priceHelper.parseFloatSafely(quoteData.getPriceLast())-previousClose;
		float updownRate=0f;
		if(previousClose>0)
			updownRate=updown/previousClose*100;
		
		float nowValue=priceHelper.parseFloatSafely(quoteData.getPriceLast());
		// Price and arrow are dimmed to half opacity for each update; resetAlpha sets them back to
		// full opacity.
		upArrowView.setAlpha(0.5f);
		nowValueView.setAlpha(0.5f);
		if(nowValue-previousClose>0){
			upArrowView.setVisibility(View.VISIBLE);
			upArrowView.setImageResource(R.drawable.arraw_red);
			nowValueView.setTextColor(getResources().getColor(R.color.red_graph));
			updownPercentView.setTextColor(getResources().getColor(R.color.red_graph));
			updownValueView.setTextColor(getResources().getColor(R.color.red_graph));
			
		}else if(nowValue-previousClose<0){
			upArrowView.setVisibility(View.VISIBLE);
			upArrowView.setImageResource(R.drawable.arraw_green);
			nowValueView.setTextColor(getResources().getColor(R.color.green_graph));
			updownPercentView.setTextColor(getResources().getColor(R.color.green_graph));
			updownValueView.setTextColor(getResources().getColor(R.color.green_graph));
		}else{
			upArrowView.setVisibility(View.GONE);
			if(UserPrefs.isNightMode(PriceFA.this)){
				nowValueView.setTextColor(getResources().getColor(R.color.title_color_night));
				updownPercentView.setTextColor(getResources().getColor(R.color.title_color_night));
				updownValueView.setTextColor(getResources().getColor(R.color.title_color_night));
			}else{
				nowValueView.setTextColor(getResources().getColor(R.color.text_color_dark));
				updownPercentView.setTextColor(getResources().getColor(R.color.text_color_dark));
				updownValueView.setTextColor(getResources().getColor(R.color.text_color_dark));
			}
			
		}
		String priceText=String.valueOf(priceFormat.format(nowValue));
		// Prices formatting to more than 7 characters drop to 30sp text.
		if(priceText.length()>7){
			nowValueView.setTextSize(30);
		}
		nowValueView.setText(priceText);
		if(updownRate>0){
			updownPercentView.setText("+"+DecimalFormats.twoDigits.format(updownRate)+"%");
			updownValueView.setText("+"+priceFormat.format(updown));
		}else{
			updownPercentView.setText(DecimalFormats.twoDigits.format(updownRate)+"%");
			updownValueView.setText(priceFormat.format(updown));
		}
		// A last price of 0 overrides the change fields with zeros instead of showing minus the
		// previous close.
		if(nowValue==0){
			nowValueView.setText(String.valueOf(priceFormat.format(nowValue)));
			updownPercentView.setText(DecimalFormats.twoDigits.format(nowValue)+"%");
			updownValueView.setText(priceFormat.format(nowValue));
		}
		//Open
		float tempValue=priceHelper.parseFloatSafely(quoteData.getPriceOpen());
		openValueView.setText(String.valueOf(priceFormat.format(tempValue)));
		//PreClose
		closeValueView.setText(String.valueOf(priceFormat.format(previousClose))); 
		//High
		tempValue=priceHelper.parseFloatSafely(quoteData.getPriceHigh());
		highValueView.setText(priceFormat.format(tempValue));
		//Low
		tempValue=priceHelper.parseFloatSafely(quoteData.getPriceLow());
		lowValueView.setText(priceFormat.format(tempValue));
		//Time
		timeNowView.setText(priceHelper.formatTime(quoteData.getPriceQuoteTime()));
		handler.sendEmptyMessageDelayed(914, 100);
	}
	/**
	 * News and notice open by alternate id when getAltCode finds one, otherwise by exchange and
	 * code with type "N" or "A"; the alert screen gets the banner's current text values.
	 */
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_to_news:
			if (!getAltCode().equals(""))
				Navigator.openRssNewsById(getContext(), "1", getAltCode(), "新闻");
			else
				Navigator.openRssNews(getContext(), getExchange(), stockCode, "N", "新闻");
			break;
		case R.id.btn_to_notice:
			if (!getAltCode().equals(""))
				Navigator.openRssNewsById(getContext(), "1", getAltCode(), "公告");
			else
				Navigator.openRssNews(getContext(), getExchange(), stockCode, "A", "公告");
			break;
		case R.id.alert_btn:
			intent = new Intent(this, AlertPriceA.class);
			intent.putExtra("code", stockCode);
			intent.putExtra("ex", exchange);
			intent.putExtra("name", stockName);
			intent.putExtra("ex_name", exchangeName);
			intent.putExtra("df", decimalType);
			intent.putExtra("price", nowValueView.getText().toString().trim());
			intent.putExtra("change", updownValueView.getText().toString()
					.trim());
			intent.putExtra("change100", updownPercentView.getText().toString()
					.trim());

			startActivity(intent);
			break;
		case R.id.addbtn:
			if (isFavorite) {
				removeFavorite(stockCode);
			} else {
				addFavorite(stockName, stockCode, selectedFlag);
			}
			break;
		case R.id.txt_hand:
			shareHelper.openWebView(this, ServerConfig.rebase("https://forms.example/f/open-account"), "开户");
				 break ;
		default:
			break;
		}

	}
	/**
	 * sort is the current count, so a new favorite goes last; a list already holding more than 9
	 * entries is refused, capping it at 10. Nothing happens if any argument is null.
	 */
	private void addFavorite(String name, String code, String selected) {
		CustomListLoader loader = new CustomListLoader(
				this,pageFlag);
		int sort = loader.count();
		Quote quote = new Quote();
		if (name != null && code != null&& selected!=null) {
			if(loader.count()>9){
				Toast.makeText(this,"最多10条自选",Toast.LENGTH_SHORT).show();
			}else{
				quote.setName(name);
				quote.setCode(code);
				quote.setGroup(selected);
				quote.setSort(sort);
				loader.add(quote);
				loader.save();
				onFavoriteChanged(true);
			}
		}
	}
	/**
	 * After removal the whole list is rewritten through syncFavorites.
	 */
	private void removeFavorite(String code) {
		CustomListLoader loader = new CustomListLoader(this,pageFlag);
		if (code != null) {
			loader.remove(code);
			loader.save();
			onFavoriteChanged(false);
			syncFavorites();
		}
	}
	/**
	 * Replaces the stored list with its own contents and saves it again.
	 */
	private void syncFavorites() {
		CustomListLoader loader = new CustomListLoader(this,pageFlag);
		loader.replaceAll(loader.getAll());
		loader.save();
	}
	/**
	 * A null code reports false without touching the loader's contents.
	 */
	private boolean queryFavorite(String code) {
		boolean exist = false;
		
		CustomListLoader loader = new CustomListLoader(this,pageFlag);
		if (code != null) {
			exist = loader.exists(code);
			loader.save();
		}
		return exist;
	}
	private com.lorridor.finance.core.tools.WebViewLauncher shareHelper;

	IntentFilter indexFilter, tickFilter;
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Styles the favorite button: true shows the remove look, false the add look, each with
	 * night-mode colors.
	 */
	private void setTranslucentStatus(boolean flag) {
		if (flag) {

			if (UserPrefs.isNightMode(this)) {
				((LinearLayout) findViewById(R.id.addbtn))
						.setBackgroundColor(getResources().getColor(R.color.hq_zixuan_delete_bg_night));
				((TextView) findViewById(R.id.tv_add)).setTextColor(getResources()
						.getColor(R.color.hq_zixuan_delete_bg));
				((ImageView) findViewById(R.id.iv_add))
						.setImageResource(R.drawable.img_delete_zixuan_night);
			} else {
				((LinearLayout) findViewById(R.id.addbtn))
						.setBackgroundColor(getResources().getColor(R.color.hq_zixuan_delete_bg));
				((TextView) findViewById(R.id.tv_add)).setTextColor(getResources()
						.getColor(R.color.text_color_dark));
				((ImageView) findViewById(R.id.iv_add))
						.setImageResource(R.drawable.img_delete_zixuan);
			}
		} else {
			((TextView) findViewById(R.id.tv_add))
					.setTextColor(getResources().getColor(R.color.hq_zixuan_delete_bg));
			((ImageView) findViewById(R.id.iv_add))
					.setImageResource(R.drawable.img_add_zixuan);
			if (UserPrefs.isNightMode(this)) {
				((LinearLayout) findViewById(R.id.addbtn))
						.setBackgroundColor(getResources().getColor(R.color.hq_zixuan_add_bg_night));
			} else {
				((LinearLayout) findViewById(R.id.addbtn))
						.setBackgroundColor(getResources().getColor(R.color.hq_zixuan_add_bg));
			}
		}
	}
	private void refreshFavoriteState() {
		isFavorite = queryFavorite(stockCode);
		setTranslucentStatus(isFavorite);
	}
	/**
	 * Updates the flag, shows an added or removed toast and restyles the button.
	 */
	private void onFavoriteChanged(boolean isFavorite) {
		this.isFavorite = isFavorite;
		if (this.isFavorite) {
			Toast.makeText(this, "添加自选成功", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "删除自选成功", Toast.LENGTH_SHORT).show();
		}
		setTranslucentStatus(this.isFavorite);
	}
@Override
public boolean onOptionsItemSelected(MenuItem item) {
	switch (item.getItemId()) {
	case android.R.id.home:
		if(sourceFlag!=null&&"notification".equals(sourceFlag)){
			Intent intent=new Intent(getContext(),MainA.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("come4", "alert_notify");
			startActivity(intent);
		}
		handler.sendEmptyMessage(111);
		return true;
	default:
		return super.onOptionsItemSelected(item);
	}
}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Intent intent1 = new Intent(this, PriceFA.class);
		Bundle b = intent.getExtras();
		stockCode = b.getString("code");
		exchange = b.getString("ex");
		stockName = b.getString("name");
		selectedFlag=b.getString("selected");
		decimalType=b.getString("decimal");
		sourceFlag=b.getString("come4");
		intent1.putExtras(b);
		startActivity(intent1);
		finish();
	}

	@Override
	public void onBackPressed() {
		if(sourceFlag!=null&&"notification".equals(sourceFlag)){
			Intent intent=new Intent(this,MainA.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
		handler.sendEmptyMessage(111);
		super.onBackPressed();
	}
	
	/**
	 * Only isTabActive2 has an explicit initializer; isTabActive starts false and is set by
	 * onResume when the landscape screen left its tick flag.
	 */
	boolean isTabActive,isTabActive2 = true;
	/**
	 * timeValueIndex is -1 outside the minute tab; indexValue indexes indexIds.
	 */
	public int timeValueIndex=0,indexValue=0;
	
	@Override
	public void onDataLoaded(KData quote, String prevValue) {
		this.prevValue = prevValue;
		
		Message message=handler.obtainMessage();
		message.obj=quote;
		message.what=942;
		handler.sendMessage(message);	
	}
	/**
	 * orientation is passed on as "checkedIndex"; onLandscapeRequested always passes 1.
	 */
	void openLandscape(int orientation, String timeflag) {
		Intent intent = new Intent(this, PriceFALand.class);
		Bundle bundle = buildArguments();
		bundle.putInt("checkedIndex", orientation);
		bundle.putString("timeflag", timeflag);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	/**
	 * Sent on the same action that indexFilter listens for, carrying the current indexValue.
	 */
	final void broadcastIndex() {
		Intent intent = new Intent();
		intent.setAction("com.lorridor.finance.a1006.receiver.index");
		intent.putExtra("indexValue", indexValue);
		sendBroadcast(intent);
	}

	/**
	 * Exceptions are swallowed, so this can run before the views exist without failing.
	 */
	final void resetAlpha() {
		try {
			nowValueView.setAlpha(1.0f);
			upArrowView.setAlpha(1.0f);
		} catch (Exception e) {
		}
	}
	/**
	 * Starts white; a value above prevValue is red, below is green, and equal or no prevValue is
	 * black in day mode and stays white at night. With prevValue "10.5", "10.6" gives red.
	 * Non-numeric text throws NumberFormatException.
	 */
	final int getChangeColor(String data_value) {
		int changeColor = 0xFFFFFFFF;
		if (prevValue == null) {
			if (!UserPrefs.isNightMode(this)) {
				changeColor = 0xFF000000;
			}
		} else {
			if (Double.parseDouble(data_value) > Double
					.parseDouble(prevValue)) {
				changeColor = getResources().getColor(R.color.red_graph);
			} else if (Double.parseDouble(data_value) < Double
					.parseDouble(prevValue)) {
				changeColor = getResources().getColor(R.color.green_graph);
			} else {
				if (!UserPrefs.isNightMode(this)) {
					changeColor = 0xFF000000;
				}
			}
		}
		return changeColor;
	}

	@Override
	public void onTickLoadStart() {
		handler.sendEmptyMessage(944);
	}
	@Override
	public void onTickLoadEnd() {
		handler.sendEmptyMessage(943);
	}
	//点击Tab
	View.OnClickListener tabClickListener =new PriceFAIdClickListener(this);
	/**
	 * The drop-down offset is width/6 minus width/4, about -width/12: on a 1080px screen that is
	 * 180 - 270 = -90, shifting the popup 90px left. An index of 0 or less checks no button on
	 * restore.
	 */
	private void showMinutePopup(){
		isMinuteTab=true;
			if (backFlag1) {
				MyApplication.logger.debug("timeValue->" + timeValueIndex);
				if (timeValueIndex > 0) {
					((RadioButton) klineMinView
							.findViewById(minuteIds[timeValueIndex])).setChecked(true);
				}
				backFlag1 = false;
			} else {
				int x = com.lorridor.finance.core.tools.DensityUtil.getScreenWidth(getContext())
						/ 6
						- com.lorridor.finance.core.tools.DensityUtil.getScreenWidth(getContext())
						/ 4;
				klineMinPopup.showAsDropDown(radioButton0, x, -1);
			}
	}
	/**
	 * On restore this checks indexIds[indexValue]; values above 5 are out of the array's range.
	 */
	final void showIndexPopup() {
		if (backFlag1) {
			if (indexValue >= 0) {
				((RadioButton) macdView.findViewById(indexIds[indexValue]))
						.setChecked(true);
			}
			backFlag1 = false;
		} else {
			int x = com.lorridor.finance.core.tools.DensityUtil.getScreenWidth(getContext())
					/ 6
					- com.lorridor.finance.core.tools.DensityUtil.getScreenWidth(getContext())
					/ 4;
			macdPopup.showAsDropDown(radioButton1, x, -1);
		}
	}
	/**
	 * The time tab disables the index button and resets it to MACD; day and week enable it and set
	 * timeFlag. The minute tab sets "min5" and only opens its popup, returning before the tab
	 * restyling below.
	 */
	public void selectTab(int id) {
		if (id == R.id.btn_tline) {
			if(macdView!=null){
				RadioGroup radioGroup = macdView.findViewById(R.id.popup_rg);
				radioGroup.clearCheck();
			}
			radioButton1.setText("MACD");
			radioButton1.setTextColor(getResources().getColor(normalTextColor));
			radioButton1.setEnabled(false);
			isKlineMode = false;
			isMinuteTab=false;
			timeValueIndex = -1;
			switchFragment(0);
		} else if (id == R.id.btn_kline_day) {
			radioButton1.setEnabled(true);
			radioButton1.setTextColor(getResources().getColor(pressTextColor));
			isKlineMode = true;
			isMinuteTab=false;
			timeValueIndex=-1;
			timeFlag="day";
			switchFragment(1);
		} else if (id == R.id.btn_kline_week) {
			timeFlag="week";
			radioButton1.setEnabled(true);
			radioButton1.setTextColor(getResources().getColor(pressTextColor));
			isKlineMode = true;
			isMinuteTab=false;
			timeValueIndex=-1;
			switchFragment(1);
		}else if(id == R.id.btn_kline_min){
			timeFlag="min5";
			showMinutePopup();
			return;
		}
		// Every tab goes to the normal style first so only the chosen one keeps the selected
		// background and color.
		for (int i = 0; i < tabIds.length; i++) {
			findViewById(tabIds[i]).setBackgroundResource(klineBtnNormalBg);
			((RadioButton) findViewById(tabIds[i])).setTextColor(getResources().getColor(normalTextColor));
		}
		findViewById(id).setBackgroundResource(klineBtnSelectBg);
		((RadioButton) findViewById(id)).setTextColor(getResources().getColor(pressTextColor));
		if(klineMinView!=null){
			RadioGroup radioGroup = klineMinView.findViewById(R.id.popup_rg);
			radioGroup.clearCheck();
		}
		// Resets the minute tab label, since choosing a minute period may have changed it.
		radioButton0.setText("分钟");
	}

	@Override
	public boolean isValueShown() {
		return priceValueLayout.getVisibility()==View.VISIBLE;
	}


	@Override
	public void onLandscapeRequested() {
	openLandscape(1, timeFlag);
	}


	@Override
	public void scheduleRefresh() {
		handler.sendEmptyMessageDelayed(222, 500);
	}
	
}
