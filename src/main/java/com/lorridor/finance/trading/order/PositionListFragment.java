/*
 * Lists orders in an ExpandableListView and refreshes them on a timer. onCreateView reads
 * username, token and market code from the arguments and builds the list, its adapter, the helpers
 * and a Timer. onResume schedules a fresh PendingRefreshTask every 4000 ms, onPause cancels that
 * task, and onDestroyView cancels the timer itself. refreshPositions parses each '|'-separated
 * line in rawLines into an OrderItem and turns it into a string map for the adapter. uiHandler
 * runs that refresh when it receives message 902.
 */
package com.lorridor.finance.trading.order;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.lorridor.finance.R;
import com.lorridor.finance.trading.errors.AccountParser;
import com.lorridor.finance.trading.errors.ProgressHelper;
import com.lorridor.finance.trading.errors.TradeErrorMessages;
import com.lorridor.finance.trading.errors.TradeService;
import com.lorridor.finance.trading.model.NumberFormats;
import com.lorridor.finance.trading.model.OrderItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class PositionListFragment extends Fragment implements
		ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {

	String username;
	String token;

	String marketCode;

	/**
	 * Unparsed order lines; refreshPositions does nothing while this is null.
	 */
	ArrayList<String> rawLines;

	/**
	 * One map per order, keyed by lowercase names such as "limitprice", with the price and margin
	 * values already formatted to two decimals.
	 */
	List<Map<String, String>> positionRows;
	private OrderListAdapter adapter;
	private ExpandableListView positionListView;

	private Timer refreshTimer;
	private TimerTask refreshTask;

	ProgressHelper tradeClient;
	ProgressDialog progressDialog;

	private ArrayList<OrderItem> orderItems;

	final Handler uiHandler = new PositionHandler(this);

	TradeErrorMessages accountStore;
	TradeService orderLineStore;

	@Override
	public void onResume() {
		super.onResume();
		// A cancelled TimerTask cannot be scheduled again, since Timer throws
		// IllegalStateException, so each resume creates a new one.
		refreshTask = new PendingRefreshTask(this);
		// The first run is immediate (delay 0), then the task repeats every 4000 ms on the timer's
		// thread.
		refreshTimer.schedule(refreshTask, 0, 4000);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Only the task stops here; the timer thread stays alive so onResume can schedule on it
		// again.
		refreshTask.cancel();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A cancelled Timer accepts no further tasks, which is why onCreateView creates a new one
		// whenever the view is rebuilt.
		refreshTimer.cancel();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		username = getArguments().getString("username");
		token = getArguments().getString("token");
		marketCode = getArguments().getString("marketcode");

		View view = inflater.inflate(R.layout.t_listpositionf, container, false);
		positionListView = (ExpandableListView) view
				.findViewById(R.id.expandablelist);
		adapter = new OrderListAdapter(this, getActivity());
		positionListView.setAdapter(adapter);
		positionListView.setOnChildClickListener(this);
		positionListView.setOnGroupClickListener(this);

		tradeClient = new ProgressHelper();
		progressDialog = new ProgressDialog(getActivity());

		orderLineStore = new TradeService(getActivity(), marketCode);
		refreshTimer = new Timer();
		refreshTask = new PendingRefreshTask(this);

		accountStore = new TradeErrorMessages();		
		return view;
	}

	public void refreshPositions() {
		if (rawLines == null) {
			return;
		}

		// Both lists are rebuilt from scratch on every call, so orders missing from rawLines
		// disappear from the display.
		this.orderItems = new ArrayList<OrderItem>();
		AccountParser accountParser = new AccountParser();
		for (String line : rawLines) {
			// Keeps only lines whose first '|' comes after position 0: "a|b" is parsed, while "|b"
			// and "ab" are skipped.
			if (line.indexOf("|") > 0) {
				this.orderItems.add(accountParser.parseOrder(line));
			}
		}

		positionRows = new ArrayList<Map<String, String>>();
		for (int i = 0; i < orderItems.size(); i++) {
			Map<String, String> map = new HashMap<String, String>();
			OrderItem item = orderItems.get(i);

			String priceCode = item.getCode();
			String buysell = item.getBuySell();

			map.put("id", item.getId());
			map.put("tradeid", item.getTradeId());
			map.put("ticketid", item.getTicketId());
			map.put("ordertype", item.getOrderType());
			map.put("opentime", item.getOpenTime());
			map.put("code", item.getCode());
			map.put("buysell", item.getBuySell());
			map.put("units", item.getUnits());

			// Each value is parsed as a double and shown with two decimals, so "1234.5" becomes
			// "1234.50"; Double.parseDouble throws on a null or non-numeric field.
			map.put(
					"limitprice",
					NumberFormats.twoDecimals.format(Double.parseDouble(item
							.getLimitPrice())));
			map.put("sl",
					NumberFormats.twoDecimals.format(Double.parseDouble(item
							.getSl())));
			map.put("tp",
					NumberFormats.twoDecimals.format(Double.parseDouble(item
							.getTp())));
			map.put("frozenmargin",
					NumberFormats.twoDecimals.format(Double.parseDouble(item
							.getFrozenMargin())));
			map.put("frozencommission",
					NumberFormats.twoDecimals.format(Double.parseDouble(item
							.getFrozenCommission())));

			positionRows.add(map);
		}

		// The adapter is created in onCreateView, so a refresh that runs before the view exists
		// only rebuilds the lists.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Returning false leaves the click to ExpandableListView's default handling.
		return false;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Returning false lets the list expand or collapse the group as usual.
		return false;
	}

	final void placeOrder(String code, String buySell, String lots,
			String price, String sl, String tp, String limit, String extra) {
		CancelOrderTask task = new CancelOrderTask(this);
		// From API 11 on, plain execute runs tasks one at a time on a shared serial executor; the
		// thread pool lets this task run alongside other AsyncTasks. Older versions already run
		// execute on a pool.
		if(Build.VERSION.SDK_INT >= 11) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, code, buySell,
					lots, price, sl, tp, limit, extra);
		} else {
			task.execute(code, buySell, lots, price, sl, tp, limit, extra);
		}
	}
}
