/*
 * History tab of the trading container. It loads trade records in the background with
 * HistoryLoadTask and shows them in a swipe-to-refresh list. refreshList turns rawRecords into
 * HistoryTradeItem objects, keeping only lines that contain a "|" separator, then builds one map
 * per record with numbers formatted, and adds a row only if it matches the instrument and side
 * filters. A date picker (HistoryDateListener) and pull-to-refresh both lead back to loadHistory,
 * and back returns the container to its first tab.
 */
package com.lorridor.finance.trading.tactivitys;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.lorridor.finance.R;
import com.lorridor.finance.core.tools.FinanceUtils;
import com.lorridor.finance.main.ui.BaseCompatActivity;
import com.lorridor.finance.m1006.model.CalendarItem;
import com.lorridor.finance.trading.data.HistoryTradeItem;
import com.lorridor.finance.trading.model.NumberFormats;
import com.lorridor.finance.trading.errors.AccountParser;
import com.lorridor.finance.trading.errors.InstrumentNames;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 历史
 */

public class Tab_HistoryA extends BaseCompatActivity implements OnRefreshListener {
	/**
	 * @desc 历史成交数据列表
	 */
	private ListView listView;

	/**
	 * @desc 日期查询按钮
	 */
	Button searchButton;

	/**
	 * @desc 年月日
	 */
	int year, month, day;

	List<CalendarItem> orders;
	LayoutInflater inflater;
	/**
	 * Rebuilt from scratch on every refreshList call, so rows from a previous load are never
	 * merged with new ones.
	 */
	List<Map<String, Object>> rows;

	String username, token = "";
	String marketCode;

	SwipeRefreshLayout refreshLayout;

	/**
	 * @desc 接收历史列表的数据集合
	 */
	ArrayList<String> rawRecords;

	/**
	 * @desc 历史列表数据
	 */
	private ArrayList<HistoryTradeItem> records;

	private FinanceUtils recordsParser = new FinanceUtils();

	/**
	 * @desc 品种类型
	 */
	private String[] statusLabels;

	/**
	 * @desc 方向类型
	 */
	private String[] sideLabels;

	/**
	 * @desc 进度对话框
	 */
	private ProgressDialog progressDialog;

	/**
	 * @desc 品种类型默认为全部
	 */
	private String statusFilter = "all";

	/**
	 * @desc 方向类型默认为全部
	 */
	private String sideFilter = "2";

	private InstrumentNames orderService;

	final Handler handler = new HistoryHandler(this);

	/**
	 * Fixed opaque gray with RGB 116,116,116.
	 */
	int grayColor = Color.argb(255, 116, 116, 116);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_tab_ttrade);

		// 初始化各种控件
		listView = findViewById(R.id.callistview);

		searchButton = findViewById(R.id.searchbtn);

		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		Calendar today = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so month keeps that convention and formatDate adds 1 when
		// printing it.
		year = today.get(Calendar.YEAR); month = today.get(Calendar.MONTH); day = today.get(Calendar.DAY_OF_MONTH);

		username = getIntent().getStringExtra("username");

		marketCode = getIntent().getStringExtra("marketcode");

		orderService = new InstrumentNames();
		// Instrument names for the current market code, used as the labels for the instrument
		// filter.
		statusLabels = InstrumentNames.getNames(this, marketCode);
		sideLabels = getResources().getStringArray(R.array.tab_ttrade_spinner_buysell);

		initRefresh();

		// This only builds the dialog; nothing here shows it.
		showProgressDialog();
		// A null date means the first load runs without a chosen date.
		loadHistory(null);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("date", token);
	}

	/**
	 * @desc 显示日期选择框
	 */
	private void showDatePicker() {
		// The picker opens on the stored year, month and day, which start at today.
		DatePickerDialog dialog = new DatePickerDialog(this, new HistoryDateListener(this), year, month, day);
		dialog.show();
	}

	/**
	 * @desc 格式化日期
	 * @param year
	 * @param month
	 * @param day
	 * @return String
	 */
	final String formatDate(int year, int month, int day) {
		String result = null;
		// month is zero-based, so month < 9 covers displayed months 1 to 9, which get a leading
		// zero. Example: month 8 gives "-09" and month 9 gives "-10"; day 5 gives "-05" and day 12
		// gives "-12".
		if (month < 9) {
			result = year + "-0" + (month + 1);
		} else {
			result = year + "-" + (month + 1);
		}

		if (day < 10) {
			result += "-0" + day;
		} else {
			result += "-" + day;
		}

		return result;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchbtn:
			showDatePicker();
			break;
		case R.id.backbtn:
			// Passing back to the parent TMainA applies its double-press logout rule instead of
			// closing just this tab.
			getParent().onBackPressed();
			break;

		default:
			break;
		}
	}

	/**
	 * @desc 初始化刷新的相关设置
	 */
	private void initRefresh() {
		refreshLayout = findViewById(R.id.swipe_container);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));

		HistoryAdapter adapter = new HistoryAdapter(this);
		listView.setAdapter(adapter);
	}

	/**
	 * @desc 创建刷新进度框
	 */
	public void showProgressDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("数据刷新中...");
		progressDialog.setCancelable(true);
	}

	/**
	 * @desc 异步加载历史成交数据
	 * @param date
	 */
	void loadHistory(String date) {
		HistoryLoadTask task = new HistoryLoadTask(this);
		// From API 11 the task runs on the thread-pool executor, in parallel with other AsyncTasks
		// instead of being queued on the serial executor. The parameters are the date followed by
		// two nulls.
		if (Build.VERSION.SDK_INT >= 11) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { date, null, null });
		} else {
			task.execute(new String[] { date, null, null });
		}
	}

	/**
	 * @desc 根据不同类型实现不同的消息通知
	 * @param type
	 */
	void sendMessage(int type) {
		handler.sendEmptyMessage(type);
	}

	/**
	 * @desc 刷新数据列表
	 */
	public void refreshList() {
		// When no data has arrived, message 901 is sent instead of building rows, but the adapter
		// is still notified either way.
		if (rawRecords != null) {
			records = new ArrayList<HistoryTradeItem>();
			AccountParser parser = new AccountParser();
			for (String rawRecord : rawRecords) {
				// indexOf("|") > 0 requires the separator after at least one character, so lines
				// with no pipe or that start with one are skipped.
				if (rawRecord.indexOf("|") > 0) {
					records.add(parser.parse(rawRecord));
				}
			}

			rows = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < records.size(); i++) {
				Map<String, Object> row = new HashMap<String, Object>();
				HistoryTradeItem record = records.get(i);
				// 品名
				String code = record.getCode();
				// 买卖方向
				String buySell = record.getBuySell();

				row.put("id", record.getId());
				row.put("tradeid", record.getTradeId());
				row.put("ticketid", record.getTicketId());
				row.put("ordertype", record.getOrderType());
				row.put("closetime", record.getCloseTime());
				row.put("code", code);
				row.put("buysell", buySell);
				// Units have no decimals and prices have two. Double.parseDouble throws if any of
				// these fields is missing or not numeric, which aborts the whole refresh.
				row.put("units", NumberFormats.noDecimals.format(Double.parseDouble(record.getUnits())));
				row.put("openprice", NumberFormats.twoDecimals.format(Double.parseDouble(record.getOpenPrice())));
				row.put("closeprice", NumberFormats.twoDecimals.format(Double.parseDouble(record.getClosePrice())));
				row.put("profitloss", record.getProfitLoss());
				row.put("commission", record.getCommission());
				row.put("keepprice", NumberFormats.twoDecimals.format(Double.parseDouble(record.getKeepPrice())));

				// statusFilter "all" (case-insensitive) keeps any instrument, otherwise it must
				// equal the code; sideFilter "2" keeps both sides, otherwise it must equal
				// buysell. Example: "all" with "0" keeps only rows whose buysell is "0".
				// Filtered-out records stay in records.
				if (("all".equalsIgnoreCase(statusFilter) || statusFilter.equalsIgnoreCase(code))
						&& ("2".equals(sideFilter) || sideFilter.equals(buySell)))
					rows.add(row);
			}
		} else {
			sendMessage(901);
		}
		((HistoryAdapter) listView.getAdapter()).notifyDataSetChanged();
	}

	@Override
	public void onBackPressed() {
		// Back does not close the tab; it switches the container to tab 0.
		TMainA.selectFirstTab();
	}

	// 下拉加载更新的也会调用此方面
	@Override
	public void onRefresh() {
		// Pull-to-refresh starts a new load through the same loadHistory path as the first load.
		loadHistory(token);
	}
}
