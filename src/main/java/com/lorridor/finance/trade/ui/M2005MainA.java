/*
 * Runs the up/down order screen: the user picks a symbol, an expiry slot, a stake and a direction,
 * and the screen submits an order. onCreate wires the views, fills a fixed list of five symbols
 * and starts the balance and quote tasks. onResume starts a KlineLoader that reports through the
 * shared handler, and onPause stops it. applyQuotes copies the server's digits and decimal onto
 * the matching orders. placeOrder then checks the expiry slot, the stake and the shown price
 * before it runs OrderQueryTask. The selected indices, timeStamps, orderAllowed and balance are
 * shared by the listeners, tasks and handler and are read at order time.
 */
package com.lorridor.finance.trade.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.lorridor.finance.R;
import com.lorridor.finance.a0000.format.DecimalFormats;
import com.lorridor.finance.a0000.listener.OnLoadDataListener;
import com.lorridor.finance.core.tools.FinanceUtils;
import com.lorridor.finance.core.tools.HashUtil;
import com.lorridor.finance.core.tools.NetworkUtils;
import com.lorridor.finance.core.tools.SignUtil;
import com.lorridor.finance.main.ui.BaseCompatActivity;
import com.lorridor.finance.market.alert.JsonParser;
import com.lorridor.finance.market.alert.KlineTypeStore;
import com.lorridor.finance.market.data.PriceData;
import com.lorridor.finance.market.data.ServerConfig;
import com.lorridor.finance.a1006.loader.KlineLoader;
import com.lorridor.finance.m2005.model.ApiUrls;
import com.lorridor.finance.m2005.model.OrderItem;
import com.lorridor.finance.m2005.model.OrderRequest;
import com.lorridor.finance.m2005.presenter.OrderPresenter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class M2005MainA extends BaseCompatActivity implements OnLoadDataListener, StringCallback {
	@Override
	public void showLoading() {
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideLoading() {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Stop polling and drop the pending transfer message so nothing fires while paused;
		// onResume builds a new loader and schedules the message again.
		quoteRequest.stop();
		handler.removeMessages(MESSAGE_QUOTE_TRANSFER);

	}

	@Override
	public void onResume() {
		super.onResume();

		MobclickAgent.onResume(this);
		// A fresh loader each resume, because the previous one was stopped in onPause; symbols
		// lists every order code separated by "|".
		quoteRequest = new KlineLoader(symbols, null, netHelper, handler);
		KlineTypeStore.setType("");
		quoteRequest.start();
		// Removing before sending keeps at most one pending transfer message, which first fires 60
		// s after resume.
		handler.removeMessages(MESSAGE_QUOTE_TRANSFER);
		handler.sendEmptyMessageDelayed(MESSAGE_QUOTE_TRANSFER,
				DELAY_QUOTE_TRANSFER);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m2005_main);
		orderPresenter = new OrderPresenter(this);

		progressBar = findViewById(R.id.pb);
		investmentEdit = findViewById(R.id.m2005_main_et_investment);
		rateView = findViewById(R.id.m2005_main_tv_rate);
		potentialOutputView = findViewById(R.id.m2005_main_tv_potential_output);
		codeSpinner = findViewById(R.id.m2005_main_spinner_codename);
		expirySpinner = findViewById(R.id.m2005_main_spinner_expirytime);
		nowValueView = findViewById(R.id.m2005_nowvalue);
		// Third entry, DecimalFormats.FORMAT_3; updateProfit formats the payout with it.
		priceFormat = formats[2];
		 selectedOrderIndex = 0;
		// The default "25" is set before the watcher is attached, so it does not trigger
		// AmountTextWatcher.
		setupInvestmentInput();
		// orders must be filled before the code spinner's listener is registered, since selections
		// index into that list.
		loadOrderTypes();
		setupCodeSpinner();
		setupTimeSpinner();
		loadBalance();
		loadQuotes();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.m2005_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case android.R.id.home:
			finish();
			break;

		case R.id.menu_m2005_binary_order:

			Intent personalCenterIntent = new Intent(this,
					M2005PersonalCenter.class);
			Bundle bundle = new Bundle();

			// The keys "binary" and "balance" are the ones M2005PersonalCenter reads back from its
			// intent.
			bundle.putParcelableArrayList("binary", orders);
			bundle.putString("balance", balance);

			personalCenterIntent.putExtras(bundle);
			startActivity(personalCenterIntent);

			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;

	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.m2005_main_plus_investment:
			adjustInvestment(DELTA_NUMBER);
			break;
		case R.id.m2005_main_minus_investment:
			adjustInvestment(-DELTA_NUMBER);
			break;
		case R.id.m2005_main_btn_up:
			// direction is stored before placeOrder copies it into the request, and it stays set
			// even when the network check fails.
			direction = DIRECTION_UP;
			if (NetworkUtils.isNetworkAvailable(this)) {

				placeOrder();

			} else {
				Toast.makeText(this, "下单前请检查网络连接！", Toast.LENGTH_LONG).show();
			}

			break;
		case R.id.m2005_main_btn_down:
			direction = DIRECTION_DOWN;
			if (NetworkUtils.isNetworkAvailable(this)) {

				placeOrder();

			} else {
				Toast.makeText(this, "下单前请检查网络连接！", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Rebuilds the symbol list; positions 0 to 4 are what selectedOrderIndex points into. rate is
	 * the payout fraction (0.77 for "77%"), and decimal starts empty until quotes fill it in. It
	 * locks the activity, as applyQuotes does, so a rebuild never overlaps a quote update.
	 */
	public synchronized void loadOrderTypes() {

		orders = new ArrayList<OrderItem>();

		OrderItem order01 = new OrderItem();
		order01.setCode("XAU");
		order01.setName("现货黄金");
		order01.setTypeCode("WGJS");
		order01.setTypeName("贵金属");
		order01.setRate(0.77F);
		order01.setRateText("77%");
		order01.setDigits("2");
		order01.setDecimal("");
		orders.add(order01);

		OrderItem order02 = new OrderItem();
		order02.setCode("XAG");
		order02.setName("现货白银");
		order02.setTypeCode("WGJS");
		order02.setTypeName("贵金属");
		order02.setRate(0.77F);
		order02.setRateText("77%");
		order02.setDigits("2");
		order02.setDecimal("");
		orders.add(order02);

		OrderItem order03 = new OrderItem();
		order03.setCode("EURUSD");
		order03.setName("欧元美元");
		order03.setTypeCode("WH");
		order03.setTypeName("货币");
		order03.setRate(0.80F);
		order03.setRateText("80%");
		order03.setDigits("4");
		order03.setDecimal("");
		orders.add(order03);

		OrderItem order04 = new OrderItem();
		order04.setCode("AUDUSD");
		order04.setName("澳元美元");
		order04.setTypeCode("WH");
		order04.setTypeName("货币");
		order04.setRate(0.78F);
		order04.setRateText("78%");
		order04.setDigits("4");
		order04.setDecimal("");
		orders.add(order04);

		OrderItem order05 = new OrderItem();
		order05.setCode("USDJPY");
		order05.setName("美元日元");
		order05.setTypeCode("WH");
		order05.setTypeName("货币");
		order05.setRate(0.77F);
		order05.setRateText("77%");
		order05.setDigits("2");
		order05.setDecimal("");
		orders.add(order05);

	}

	public void setupCodeSpinner() {
		ArrayAdapter<CharSequence> codenameAdapter = ArrayAdapter.createFromResource(this,
				R.array.m2005_main_codename,
				android.R.layout.simple_spinner_item);

		codenameAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		codeSpinner.setAdapter(codenameAdapter);
		codeSpinner.setSelection(0);

		codeSpinner
				.setOnItemSelectedListener(new PositionSelectListener(
						M2005MainA.this));

	}

	/**
	 * Builds expiry slots 900 s apart from startTime to endTime inclusive; for example start 1000
	 * and end 2800 give 1000, 1900 and 2800 with their HH:mm labels. If start is after end, both
	 * arrays are empty. Position 0 is selected.
	 */
	public void setupTimeSpinner() {
		List<Long> timeStampList = new ArrayList<Long>();

		String nowTime = SignUtil.getServerTime(this);

		startTime = orderPresenter.getStartTime(nowTime);
		endTime = orderPresenter.getEndTime(nowTime);

		int i = 0;

		for (long time = startTime; time <= endTime; time += 15 * 60) {
			timeStampList.add(time);
		}

		timeStamps = new long[timeStampList.size()];
		timeLabels = new String[timeStampList.size()];

		for (i = 0; i < timeStamps.length; i++) {
			timeStamps[i] = timeStampList.get(i);
		}

		for (i = 0; i < timeLabels.length; i++) {

			timeLabels[i] = orderPresenter.formatTime(
					String.valueOf(timeStamps[i]), "HH:mm");
		}

		timeAdapter = new ArrayAdapter<CharSequence>(M2005MainA.this,
				android.R.layout.simple_spinner_item, timeLabels);

		timeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		expirySpinner.setAdapter(timeAdapter);
		expirySpinner.setSelection(0);

		expirySpinner
				.setOnItemSelectedListener(new ValueSelectListener(this));

	}

	/**
	 * True only if the selected slot is more than 300 s after server time; for example slot 2000
	 * and server 1700 differ by exactly 300, so the result is false.
	 */
	public boolean isExpiryValid() {
		long serverTime = Long.parseLong(SignUtil.getServerTime(this));

		if ((timeStamps[selectedTimeIndex] - serverTime) > (5 * 60)) {

			return true;
		} else {
			return false;
		}

	}

	/**
	 * Payout = stake × (1 + profitRate); for example 25 at 0.77 gives 44.25, shown as "$" plus the
	 * priceFormat text. An empty field counts as 0.
	 */
	public void updateProfit() {
		float profit = 0.0F;
		float index = 0.0F;

		if (!investmentEdit.getText().toString().equals("")) {
			index = Float.parseFloat(investmentEdit.getText().toString());
		}

		profit = index + profitRate * index;

		potentialOutputView.setText("$" + priceFormat.format(profit));

		// Text longer than 8 characters, such as "$1234.567", drops to the smaller size so it
		// fits.
		if (potentialOutputView.getText().toString().length() > 8) {
			potentialOutputView.setTextSize(20.0F);
		} else {
			potentialOutputView.setTextSize(25.0F);
		}

	}

	public void setupInvestmentInput() {
		investmentEdit.setText("25");
		investmentEdit.setCursorVisible(false);

		// One watcher for the screen: a second call must not add another.
		investmentEdit.removeTextChangedListener(amountWatcher);
		investmentEdit.addTextChangedListener(amountWatcher);

		investmentEdit.setOnClickListener(new CursorShowListener(this));

	}

	/**
	 * An empty field is reset to 25 without validation. Otherwise the delta is applied and
	 * validateInvestment may clamp the result; for example 25 − 5 = 20 is reset to 25 with a
	 * toast.
	 */
	public void adjustInvestment(int delta) {
		int index = 0;

		if (investmentEdit.getText().toString().equals("")) {
			investmentEdit.setText("25");
		} else {

			index = Integer.parseInt(investmentEdit.getText().toString()) + delta;
			investmentEdit.setText(String.valueOf(index));
			validateInvestment();
		}

	}

	public synchronized void loadQuotes() {

		QuoteLoadTask quoteLoadTask = new QuoteLoadTask(this);

		// From API 11 the thread-pool executor lets this task run alongside the balance task
		// instead of queuing behind it on the serial default.
		if (Build.VERSION.SDK_INT >= 11) {

			quoteLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {

			quoteLoadTask.execute();
		}

	}

	/**
	 * Checks run in order: minimum 25, then the balance, then the 1500 cap. Only the last branch
	 * refreshes the payout and sets orderAllowed true. A clamp leaves orderAllowed false, so the
	 * tap that caused it submits nothing and the user must tap again. For example, with balance
	 * "10000" a stake of 2000 becomes "1500".
	 */
	public void validateInvestment() {
		if (investmentEdit.getText().toString().equals("") || balance.equals("")) {
			orderAllowed = false;
		} else {
			int index = Integer.parseInt(investmentEdit.getText().toString());

			if (index < 25) {
				investmentEdit.setText("25");
				Toast.makeText(this, "投资金额不能少于25美金！", Toast.LENGTH_LONG).show();
				orderAllowed = false;
			} else if ((float) index > Float.parseFloat(balance)) {
				investmentEdit.setText(String.valueOf((int) Float.parseFloat(balance)));
				Toast.makeText(this, "投资金额不能超过您的余额！", Toast.LENGTH_LONG).show();
				orderAllowed = false;
			} else if (index > 1500) {
				investmentEdit.setText("1500");
				Toast.makeText(this, "投资金额不能超过1500$！", Toast.LENGTH_LONG).show();
				orderAllowed = false;
			} else {

				updateProfit();

				orderAllowed = true;
			}
		}

	}

	/**
	 * Replaces the timeline container with a new LineTimeFragment for the given order, passing its
	 * type code under "selected".
	 */
	void showOrderDetail(int position) {
		LineTimeFragment fragment = new LineTimeFragment();

		Bundle bundle = new Bundle();
		bundle.putString("code", orders.get(position).getCode());

		bundle.putString("name", orders.get(position).getName());

		bundle.putString("decimal", orders.get(position).getDecimal());
		bundle.putString("selected", orders.get(position).getTypeCode());

		fragment.setArguments(bundle);

		fragmentTransaction = getSupportFragmentManager().beginTransaction();

		fragmentTransaction.replace(R.id.m2005_timeline_fragment, fragment);

		fragmentTransaction.commit();

	}

	private void loadBalance() {
		RefreshTask balanceTask = new RefreshTask(this);

		if (Build.VERSION.SDK_INT >= 11) {

			balanceTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {

			balanceTask.execute();
		}

	}

	/**
	 * Builds the quote URL. "|" is encoded as %7C, the time goes into PA_TIME, and PA_KEY gets the
	 * hash of "custom" + signed time + auth token + key. The parsed prices are then stored in
	 * quoteList.
	 */
	final void fetchQuotes() {
		String nowTime = SignUtil.getServerTime(this);

		String urlStr = ServerConfig.getBaseUrl("") + ApiUrls.quoteUrl;

		String urlStrWithTime = urlStr.replace("|", "%7C")
				.replaceFirst("PA_TIME", nowTime);

		String hashD = "custom" + SignUtil.sign(nowTime)
				+ ServerConfig.getAuthToken("") + ServerConfig.getKey("");

		String h = HashUtil.hash(hashD);

		String newUrl = urlStrWithTime.replaceFirst("PA_KEY", h);

		JsonParser jsonParser = new JsonParser();

		quoteList = jsonParser.parse(newUrl);

	}

	/**
	 * Copies the decimal onto every order whose code matches; a null or empty list is a no-op.
	 */
	public void updateOrderPrice(PriceData priceData) {
		if (orders != null && orders.size() > 0) {
			for (int i = 0; i < orders.size(); i++) {
				if (priceData.getCode().equals(orders.get(i).getCode())) {
					orders.get(i).setDecimal(priceData.getDecimal());
				}
			}

		}

	}

	/**
	 * Locks the activity, like loadOrderTypes, so orders is not rebuilt mid-copy. With no quotes
	 * it does nothing; the minute refresh (MESSAGE_QUOTE_TRANSFER) fetches them again.
	 */
	public void applyQuotes() {
		if (quoteList != null && quoteList.size() > 0) {
			synchronized (this) {
				for (int i = 0; i < quoteList.size(); i++) {
					PriceData quote = quoteList.get(i);
					for (int j = 0; j < orders.size(); j++) {
						if (quote.getCode().equals(orders.get(j).getCode())) {
							orders.get(j).setDigits(quote.getDigits());
							orders.get(j).setDecimal(quote.getDecimal());

						}
					}

				}
			}
		}
	}

	public void placeOrder() {

		if (isExpiryValid()) {
			synchronized (this) {
				// Validation runs under the same lock as the quote and order-list updates.
				validateInvestment();
			}

			if (orderAllowed) {
				// An empty price view means no current price is shown yet, so the order is
				// refused.
				if(nowValueView.getText().toString().equals("")){
					Toast.makeText(this,"最新价格不可靠，请稍后再试！",Toast.LENGTH_LONG).show();
				}else{
					OrderRequest orderItem = new OrderRequest();

					orderItem.setCode(orders.get(selectedOrderIndex).getCode());
					orderItem.setName(orders.get(selectedOrderIndex).getName());
					orderItem.setTypeCode(orders.get(selectedOrderIndex).getTypeCode());
					orderItem.setTypeName(orders.get(selectedOrderIndex).getTypeName());
					orderItem.setDirection(direction);
					orderItem.setExpiryTime(String.valueOf(timeStamps[selectedTimeIndex]));
					orderItem.setOpenPrice(nowValueView.getText().toString());
					orderItem.setAmount(investmentEdit.getText().toString());

					String ptf = potentialOutputView.getText().toString();
					// Drops the leading "$" that updateProfit adds, for example "$44.25" becomes
					// "44.25".
					String fx = ptf.substring(1, ptf.length());
					orderItem.setPotentialOutput(fx);
					Toast.makeText(this, "您的订单正在提交，请稍后...", Toast.LENGTH_LONG).show();
					submitOrder(orderItem);
				}

			}

		} else {

			showMessage("到期时间已过期,不可下单！");
			// The selected slot has passed, so the slots are rebuilt from the current server time.
			setupTimeSpinner();

		}

	}

	public void submitOrder(OrderRequest order) {

		OrderQueryTask orderTask = new OrderQueryTask(this);

		if (Build.VERSION.SDK_INT >= 11) {

			// The request is passed as the task's parameter rather than through a field.
			orderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, order);
		} else {

			orderTask.execute(order);
		}

	}

	/**
	 * Shows a non-cancelable dialog with one confirm button; any exception while building or
	 * showing it is ignored.
	 */
	public void showMessage(String message) {
		try {

			new AlertDialog.Builder(this).setCancelable(false)
					.setMessage(message)
					.setPositiveButton("确认", new EmptyDialogClickListener(this))
					.create().show();

		} catch (Exception e) {

		}

	}

	@Override
	public void onResult(String result) {

		 // The result is posted to the handler as PICTURE_CALLBACK, so it is handled on the
		 // handler's thread, not the caller's.
		 Message message = new Message();
		message.obj = result;
		message.what = PICTURE_CALLBACK;
		handler.sendMessage(message);

	}

	/**
	 * The same handler is passed to each KlineLoader and receives the quote transfer messages.
	 */
	Handler handler = new MainMessageHandler(this);

	DecimalFormat displayFormat;

	private DecimalFormat priceFormat;

	FragmentTransaction fragmentTransaction;
	ArrayList<OrderItem> orders; // 存储所有二元期权币种
	int pendingCount;
	EditText investmentEdit;
	private final AmountTextWatcher amountWatcher = new AmountTextWatcher(this);
	TextView rateView;
	TextView potentialOutputView; // 盈利显示

	int selectedOrderIndex; // 选中的币种位置索引
	int direction; // 购买方向
	ProgressBar progressBar;
	Spinner codeSpinner; // 币种列表

	Spinner expirySpinner; // 到期时间列表

	ArrayAdapter<CharSequence> timeAdapter; // 被expirySpinner引用
	int selectedTimeIndex; // 到期时间索引

	long[] timeStamps;

	String[] timeLabels; // 被timeAdapter引用

	List<PriceData> quoteList; // 从服务器获取到的行情

	KlineLoader quoteRequest; // 行情获取

	/**
	 * 可用余额
	 */
	String balance = "10000";

	OrderPresenter orderPresenter = null;

	/**
	 * Stays 0 until assigned, so until then the payout equals the stake.
	 */
	float profitRate = 0.0F;

	long startTime;
	long endTime;

	/**
	 * What values handler messages carry in what.
	 */
	private static final int PICTURE_CALLBACK = 4;
	private static final int MESSAGE_QUOTE_TRANSFER = 5;

	private static final int MESSAGE_QUOTE_DELAYED_TRANSFER = 1;
	/**
	 * 60 000 ms, the delay before the first quote transfer after resume.
	 */
	private static final long DELAY_QUOTE_TRANSFER = 60 * 1000;
	private static final int DIRECTION_UP = 0;

	private static final int DIRECTION_DOWN = 1;
	/**
	 * Step in dollars for the plus and minus buttons.
	 */
	private static final int DELTA_NUMBER = 5;
	String symbols = "XAU|XAG|EURUSD|AUDUSD|USDJPY";
	/**
	 * 商品集合小数位数格式
	 */
	DecimalFormat[] formats = { DecimalFormats.FORMAT_1,
			DecimalFormats.FORMAT_2, DecimalFormats.FORMAT_3,
			DecimalFormats.FORMAT_4, DecimalFormats.FORMAT_5 };
	private FinanceUtils netHelper = new FinanceUtils(); // 默认网络请求
	boolean orderAllowed = false; // 是否可以下单
	TextView nowValueView;
}
