/*
 * Runs one round of a chart-trading game against a starting stake of 100000. Candles are fetched
 * in the background, and each one then arrives through onKlineItem, which sets canTrade and passes
 * the candle to the handler. Buy, sell and close each clear canTrade again, so only one trade
 * action fits between two candles. Closing a position folds its price change into currentPoints,
 * which compounds from one trade to the next, while updateDisplayProfit shows the open position's
 * value without storing it. At the end, showResultDialog turns the balance into a percent, a
 * period label and a level, and resetRound clears the state for the next round.
 */
package com.lorridor.finance.kgame.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.lorridor.finance.R;
import com.lorridor.finance.a0000.format.DecimalFormats;
import com.lorridor.finance.core.tools.CommonUtils;
import com.lorridor.finance.core.tools.NetworkUtils;
import com.lorridor.finance.m2001.callback.CancelCallback;
import com.lorridor.finance.m2001.callback.KlineCallback;
import com.lorridor.finance.m2001.callback.SimpleCallback;
import com.lorridor.finance.m2001.data.KGameData;
import com.lorridor.finance.m2001.data.M2001Data;
import com.lorridor.finance.m2001.loader.GameApiClient;

import java.text.DecimalFormat;
import java.util.List;

public class M2001KGameA extends Activity implements
		KlineCallback, SimpleCallback, CancelCallback {

	/**
	 * Values of positionMode: flat, long and short. The marker calls reuse 1 and 2 when a position
	 * opens and pass 3 or 4 when it closes.
	 */
	private final static int POSITION_NONE = 0;
	private final static int POSITION_BUY = 1;
	private final static int POSITION_SELL = 2;

	private Button sellButton;

	private Button buyButton;

	/**
	 * Set true by each onKlineItem and cleared by every open or close, so the buttons act at most
	 * once per delivered candle.
	 */
	boolean canTrade;

	private LinearLayout rootLayout;
	
	private LinearLayout klineLayout;
	
	private View decorView;
	
	/**
	 * Starting stake. Every profit ratio is measured against it, so a balance of 110000 reads as a
	 * 10% gain.
	 */
	private int capital = 100000;

	private float entryPrice;
	
	TextView profitLabel;
	
	private TextView positionLabel;

	int positionMode;

	float currentPrice;
	
	/**
	 * Balance after the last closed trade. A value of 0 means no trade has closed yet this round,
	 * so the next close starts from capital instead.
	 */
	private int currentPoints;
	
	/**
	 * Value of the open position as last computed by updateDisplayProfit. It is never written back
	 * to currentPoints.
	 */
	private int displayPoints;
	
	private float profitRatio;
	
	String excode;
	
	String codeName;
	
	String excodeName;
	
	String code;
	
	String klineType;
	
	ImageButton backButton;
	
	CommonUtils eventTracker;
	
	ProgressDialog progressDialog;
	
	String decimal;
			
	List<KGameData> records;
	
	KlineView klineView;
	
	EndDialog resultDialog;
	
	String defaultCycle = "1";
	
	String extraTag;
	
	int stage = 0;
	
	NetworkUtils networkUtils = new NetworkUtils();
	
	DecimalFormat percentFormat = DecimalFormats.decimalFormat;
	
	String extraInfo;
	
	String extraNote;
	
	boolean extraFlag;
	
	int level = 0;
	
	float profitPercent = 0f;
	
	GameApiClient dataLoader = new GameApiClient(this);

	boolean refreshed = false;
	
	Handler handler = new GameHandler(this);
	
	String periodLabel = null;

	/**
	 * While false, the back key and the back button pause the chart instead of leaving. Once true,
	 * the back key closes the activity in the default way, but the back button does nothing while
	 * a round is loaded.
	 */
	boolean exitAllowed = false;
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 【友盟】统计页面
		backButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); // 【友盟】统计页面
		backButton.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Has to run before setContentView, because the window rejects feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m2001_kgame_a);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
                LayoutParams.FLAG_FULLSCREEN);
		rootLayout = findViewById(R.id.layout_all);
		buyButton = findViewById(R.id.buy);
		sellButton = findViewById(R.id.sell);
		decorView = getWindow().getDecorView();
		klineLayout = findViewById(R.id.klinelayout);
		klineView = new KlineView(this);
		klineLayout.addView(klineView);
		backButton = findViewById(R.id.backbtn);
		eventTracker = new CommonUtils();
		progressDialog = new ProgressDialog(this);
		profitLabel = findViewById(R.id.tv_01);
		positionLabel =findViewById(R.id.tv_02);
		stage = 0;
				
		// This saved flag decides whether the intro dialog appears first. When the flag is set,
		// loading starts at once with no exchange, code or type given.
		boolean startTips = this.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS).getBoolean("m2001_startdialog", false);
				
		if (startTips) {
			loadKline(null, null, null);
		}else {
			showStartDialog();	
		}
	}
	
	private void showStartDialog(){
		// Not cancelable, so the dialog can only be left through its two buttons.
		final StartDialog startDialog = new StartDialog(this, R.style.M2001EndDialog);
		startDialog.setCancelable(false);
		startDialog.show();
		Button btn_close = startDialog.findViewById(R.id.m2001_btn_close);
	
		Button btn_noshow = startDialog.findViewById(R.id.m2001_btn_notshow);
		btn_noshow.setOnClickListener(new ConfirmClickListener(M2001KGameA.this, startDialog));
		btn_close.setOnClickListener(new DismissClickListener(M2001KGameA.this, startDialog));
		
	}


	/**
	 * Buy and sell each open their own side when flat and close the position otherwise. Opening
	 * hides one button and relabels the other, so the single visible button acts as the close
	 * control.
	 */
	public void onClick(View w) {
		switch (w.getId()) {
		case R.id.backbtn:
			// With a round loaded, this button only pauses the chart, and only while exit is not
			// allowed. Without a round it finishes the activity at once.
			if (records!=null&&records.size()>0) {
				if(!exitAllowed)
					setPaused(true);		
			}else {
				finish();
			}		
			break;
		case R.id.buy:
			if (positionMode == POSITION_NONE) {
				openLong();
			} else {
				closePosition();
			}
			break;
		case R.id.sell:
			if (positionMode == POSITION_NONE) {
				openShort();
			} else {
				closePosition();
			}
			break;
		}
	}

	/**
	 * Opens a long at the close of the candle the chart marks. If the marker call returns null,
	 * entryPrice keeps its old value; after resetRound that value is 0, which keeps both profit
	 * updates idle.
	 */
	private void openLong() {
		if (canTrade) {
			buyButton.setVisibility(View.INVISIBLE);
			sellButton.setVisibility(View.VISIBLE);
			sellButton.setText("平仓");
			positionMode = POSITION_BUY;
			KGameData k = klineView.setMarker(POSITION_BUY);
			if (k != null) {
				entryPrice = Float.parseFloat(k.getClose());
			}
			positionLabel.setTextColor(getResources().getColor(R.color.red_500));
			positionLabel.setText("全仓做多");
			canTrade = false;
		}
	}

	/**
	 * Mirrors openLong, but leaves only the buy button visible as the close control and colours
	 * the position label green.
	 */
	private void openShort() {
		if (canTrade) {
			buyButton.setVisibility(View.VISIBLE);
			sellButton.setVisibility(View.INVISIBLE);
			buyButton.setText("平仓");
			positionMode = POSITION_SELL;
			KGameData k = klineView.setMarker(POSITION_SELL);
			if (k != null) {
				entryPrice = Float.parseFloat(k.getClose());
			}
			positionLabel.setTextColor(getResources().getColor(R.color.green_500));
			positionLabel.setText("全仓做空");
			canTrade = false;
		}
	}

	/**
	 * Needs canTrade like the open methods, so a close waits for the candle after the one where
	 * the position opened. updateProfit runs before positionMode is cleared because it reads the
	 * mode to choose the long or short formula.
	 */
	final void closePosition() {
		if (canTrade) {
			buyButton.setVisibility(View.VISIBLE);
			buyButton.setText(getResources().getString(R.string.labe21));
			sellButton.setVisibility(View.VISIBLE);
			sellButton.setText(getResources().getString(R.string.labe22));
			positionLabel.setTextColor(getResources().getColor(R.color.grey_50));
			positionLabel.setText("没有仓位");
			if (positionMode == POSITION_BUY) {
				klineView.setMarker(4);
			} else if (positionMode == POSITION_SELL) {
				klineView.setMarker(3);
			}
			updateProfit();
			positionMode = POSITION_NONE;
			canTrade = false;
		}
	}

	/**
	 * Compounds the closed trade into currentPoints. Example: with entry 10 and price 11, n is
	 * 0.1, so a first long gives 110000 and a first short gives 90000. A second long with n = 0.1
	 * then takes 110000 to 121000, a 21% profit. The int cast drops fractions, and a zero
	 * entryPrice skips the whole update so nothing is divided by zero.
	 */
	private void updateProfit() {
		if (entryPrice != 0) {
			float n = (currentPrice - entryPrice) / entryPrice;
			if (currentPoints == 0) {
				if (positionMode == POSITION_BUY) {
					currentPoints = (int) ((n + 1) * capital);
				} else if(positionMode == POSITION_SELL) {
					currentPoints  = (int) ((1 - n) * capital);
					}
			} else {
				if(positionMode == POSITION_BUY) {
					currentPoints = (int) ((n + 1) * currentPoints);
				}else if(positionMode == POSITION_SELL) {
					currentPoints = (int) ((1 - n) * currentPoints);
					}
				}
			// The ratio is the balance over the stake minus one. A result of exactly zero also
			// takes the red colour.
			profitRatio = (currentPoints - capital)/(float) (capital);
			if(profitRatio > 0 || profitRatio == 0) {
				profitLabel.setTextColor(getResources().getColor(R.color.red_500));
			}else {
				profitLabel.setTextColor(getResources().getColor(R.color.green_500));
			}
			profitLabel.setText(percentFormat.format(profitRatio * 100) + "%");
			}
	}

	/**
	 * Uses the same formulas as updateProfit but writes to displayPoints. The open position's
	 * value is shown this way while currentPoints keeps the last closed balance.
	 */
	final void updateDisplayProfit() {
		if (entryPrice != 0) {
			String pri = currentPoints + "";
			displayPoints = Integer.parseInt(pri);
			float n = (currentPrice - entryPrice) / entryPrice;
			if (displayPoints == 0) {
				if (positionMode == POSITION_BUY) {
					displayPoints = (int) ((n + 1) * capital);
				} else if(positionMode == POSITION_SELL) {
					displayPoints   = (int) ((1 - n) *capital );
					}
			} else{
				if(positionMode == POSITION_BUY) {
					displayPoints  = (int) ((n + 1) * currentPoints);
				}else if(positionMode  == POSITION_SELL) {
					displayPoints = (int) ((1 - n) * currentPoints);
				}
			}
			profitRatio = (displayPoints  - capital)/(float) (capital);
			if(profitRatio > 0 || profitRatio == 0) {
				profitLabel.setTextColor(getResources().getColor(R.color.red_500));
			}else {
				profitLabel.setTextColor(getResources().getColor(R.color.green_500));
			}
			profitLabel.setText(percentFormat.format(profitRatio * 100) + "%");
			}
	}
	
	/**
	 * From API 11 on, the task runs on the shared thread pool, so it does not queue behind other
	 * tasks on the serial default executor. Without a network, only a toast is shown.
	 */
	final void loadKline(String excode, String code, String kLineType) {
		boolean isConn = NetworkUtils.isNetworkAvailable(this);
		if (isConn) {
			LoadDataTask lkl = new LoadDataTask(this);
			if (Build.VERSION.SDK_INT >= 11){
				lkl.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,excode,code,kLineType);
			}
			else
				lkl.execute(excode,code,kLineType);
		} else {
			Toast toast = Toast.makeText(getApplicationContext(),
					"网络差，无法加载数据...", Toast.LENGTH_LONG);
			toast.show();
		}
	}

	/**
	 * Uses the same network check and executor choice as loadKline, for a ResultTask that takes no
	 * arguments.
	 */
	final void loadRecords() {
		boolean isConn = NetworkUtils.isNetworkAvailable(this);
		if (isConn) {
			ResultTask lkl = new ResultTask(this);
			if (Build.VERSION.SDK_INT >= 11){
				lkl.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			else
				lkl.execute();
		} else {
			Toast toast = Toast.makeText(getApplicationContext(),
					"网络差，无法加载数据...", Toast.LENGTH_LONG);
			toast.show();
		}
	}
	
	/**
	 * Synchronized, so two loads cannot interleave their writes. Copies the fetched candle list
	 * and the chart's exchange, code, names, type and decimal into the fields read by the chart
	 * and the result dialog.
	 */
	final synchronized void refreshData(String excode, String code, String klineType){
		try {
			M2001Data md = dataLoader.fetchSingleRandom();
			records = md.getKlineList();
			excodeName = md.getKline().getExcodeName();
			this.excode = md.getKline().getExcode();
			codeName = md.getKline().getCodeName();
			this.code = md.getKline().getCode();
			this.klineType = md.getKline().getKlineType();
			decimal = md.getKline().getDecimal();
		} catch (Exception e) {			
		}
	}
	
	/**
	 * Clears the last round's balance, position and result before the next round is loaded.
	 */
	final void resetRound() {
		// A zero balance makes the next close start again from capital. A zero entryPrice keeps
		// both profit updates idle until a new position opens.
		currentPoints = 0;
		entryPrice = 0;
		profitPercent = 0f;
		canTrade = false;
		positionMode = POSITION_NONE;
		periodLabel = null;
		records = null;
		buyButton.setVisibility(View.VISIBLE);
		buyButton.setText(getResources().getString(R.string.labe21));
		sellButton.setVisibility(View.VISIBLE);
		sellButton.setText(getResources().getString(R.string.labe22));
		positionLabel.setText("没有仓位");
		profitLabel.setText(percentFormat.format(0) + "%");
	}

	private void postMessage(int msg){
		handler.sendEmptyMessage(msg);
	}
	
	/**
	 * profitPercent changes only after a trade has closed, so a round without one keeps the 0 set
	 * by resetRound. Example: a balance of 125000 gives 25, which maps to level 3.
	 */
	public synchronized void showResultDialog(){
		if (currentPoints!=0) {
			profitPercent = (currentPoints-capital)*100f/(float)capital;
		}
		// A type that is unknown or null leaves periodLabel unchanged, and resetRound sets it to
		// null.
		if ("min1".equals(klineType)) {
			periodLabel = "1分钟";
		}else if ("min5".equals(klineType)) {
			periodLabel = "5分钟";
		}else if ("min15".equals(klineType)) {
			periodLabel = "15分钟";
		}else if ("min30".equals(klineType)) {
			periodLabel = "30分钟";
		}else if ("min60".equals(klineType)) {
			periodLabel = "1小时";
		}else if ("hr2".equals(klineType)) {
			periodLabel = "2小时";
		}else if ("hr4".equals(klineType)) {
			periodLabel = "4小时";
		}else if ("day".equals(klineType)) {
			periodLabel = "日线";
		}else if ("week".equals(klineType)) {
			periodLabel = "周线";
		}else if ("month".equals(klineType)) {
			periodLabel = "月线";
		}
		level = percentToLevel(profitPercent);
		// Not cancelable, so this dialog is left only through the five buttons wired below.
		resultDialog = new EndDialog(this, R.style.M2001EndDialog);
		resultDialog.setCancelable(false);
		resultDialog.show();
		ImageButton btn_play = resultDialog.findViewById(R.id.m2001_btn_playnext);
		ImageButton btn_close = resultDialog.findViewById(R.id.m2001_btn_exit);
		ImageButton btn_share = resultDialog.findViewById(R.id.m2001_btn_share);
		Button btn_exit = resultDialog.findViewById(R.id.m2001_btn_exit_ok);
		Button btn_exit_cancel = resultDialog.findViewById(R.id.m2001_btn_exit_cancel);
		btn_play.setOnClickListener(new RestartGameClickListener(M2001KGameA.this));
		btn_close.setOnClickListener(new CloseGameClickListener(M2001KGameA.this));
		btn_share.setOnClickListener(new ShareGameClickListener(M2001KGameA.this));
		btn_exit.setOnClickListener(new ExitGameClickListener(M2001KGameA.this));
		btn_exit_cancel.setOnClickListener(new ReplayGameClickListener(M2001KGameA.this));
	}
	/**
	 * Maps percent to a level in steps of ten with exclusive lower bounds: 25 gives 3, exactly 10
	 * gives 1, -5 gives -1. Values at or below -90 give -10.
	 */
	public int percentToLevel(float percent){
		int l = 0;
		if (percent > 90) {
			l = 10;
		}else if (percent > 80) {
			l = 9;
		}else if (percent > 70) {
			l = 8;
		}else if (percent > 60) {
			l = 7;
		}else if (percent > 50) {
			l = 6;
		}else if (percent > 40) {
			l = 5;
		}else if (percent > 30) {
			l = 4;
		}else if (percent > 20) {
			l = 3;
		}else if (percent > 10) {
			l = 2;
		}else if (percent > 0) {
			l = 1;
		}else if (percent == 0) {
			l = 0;
		}else if (percent > -10) {
			l = -1;
		}else if (percent > -20) {
			l = -2;
		}else if (percent > -30) {
			l = -3;
		}else if (percent > -40) {
			l = -4;
		}else if (percent > -50) {
			l = -5;
		}else if (percent > -60) {
			l = -6;
		}else if (percent > -70) {
			l = -7;
		}else if (percent > -80) {
			l = -8;
		}else if (percent > -90) {
			l = -9;
		}else {
			l = -10;
		}
		return l;
	}

	@Override
	public void onKlineItem(KGameData v) {
		// Opens the trade window for this candle, then hands the candle to the handler as message
		// 292.
		canTrade = true;
		Message msg = handler.obtainMessage();
		msg.obj = v;
		msg.what = 292;
		handler.sendMessage(msg);
	}

	@Override
	public void onDone() {
		// Sends 293 only when a round has been loaded; onCancel does the same with 294.
		if (records!=null&&records.size()>0) {
			postMessage(293);
		}
	}
	
	public void setPaused(boolean pause) {
		klineView.setPause(pause);
	}
	
	@Override
	public void onCancel() {
		if (records!=null&&records.size()>0)
			postMessage(294);
	}
	
	@Override
	public void onBackPressed() {
		if (!exitAllowed)
			setPaused(true);
		else 
			super.onBackPressed();
	}
}
