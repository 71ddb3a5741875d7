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
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.market.data.PriceData;
import com.lorridor.finance.trading.errors.AccountParser;
import com.lorridor.finance.trading.errors.InstrumentNames;
import com.lorridor.finance.trading.errors.ProgressHelper;
import com.lorridor.finance.trading.errors.TradeErrorMessages;
import com.lorridor.finance.trading.errors.TradeService;
import com.lorridor.finance.trading.model.NumberFormats;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Market close of one position (TCloseOrderA's first tab): the position's units at the live price
 * of the closing side, polled every 4 s. Arguments: code, buysell (the held side), units,
 * ticketid, username, token, marketcode.
 */
public class OrderFragment extends Fragment {
	ProgressHelper progressHelper;
	ProgressDialog progressDialog;
	TradeService tradeService;
	TradeErrorMessages errorMessages;
	String marketCode;
	final Handler uiHandler = new OrderHandler(this);
	/**
	 * The eight order strings in TradeService's market-close order: code holds the action,
	 * buySell the product code, lots the units, price the live price, sl the closing side, tp the
	 * ticket id, limit the username and extra the token.
	 */
	String code, buySell, lots, price, sl, tp, limit, extra;
	private List<PriceData> quotes;
	private TextView priceView;
	private Timer timer;
	private TimerTask refreshTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		code = "MarketClose";
		buySell = args.getString("code");
		lots = args.getString("units");
		sl = "0".equals(args.getString("buysell")) ? "1" : "0";
		tp = args.getString("ticketid");
		limit = args.getString("username");
		extra = args.getString("token");
		marketCode = args.getString("marketcode");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		progressHelper = new ProgressHelper();
		progressDialog = new ProgressDialog(getActivity());
		tradeService = new TradeService(getActivity(), marketCode);
		errorMessages = new TradeErrorMessages();
		timer = new Timer();
		View view = inflater.inflate(R.layout.t_marketclose, container, false);
		((TextView) view.findViewById(R.id.code_tv)).setText(InstrumentNames.getName(getActivity(), marketCode, buySell));
		((TextView) view.findViewById(R.id.buysell_tv)).setText("0".equals(sl) ? "买入" : "卖出");
		((TextView) view.findViewById(R.id.units_tv)).setText(lots);
		priceView = view.findViewById(R.id.price_tv);
		view.findViewById(R.id.submit).setOnClickListener(new SubmitOrderClickListener(this));
		view.findViewById(R.id.cancel).setOnClickListener(new CancelClickListener(this));
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshTask = new RefreshTask(this);
		timer.schedule(refreshTask, 0, 4000);
	}

	@Override
	public void onPause() {
		super.onPause();
		refreshTask.cancel();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		timer.cancel();
	}

	/** Runs on the timer thread: fetches the quotes. */
	void loadPrice(String exchangeKey) {
		ArrayList<String> lines = new TradeService(getActivity(), marketCode).fetchLines();
		List<PriceData> list = new ArrayList<PriceData>();
		if (lines != null) {
			AccountParser parser = new AccountParser();
			for (String line : lines) {
				if (line.indexOf("|") > 0) {
					list.add(parser.parseQuote(getActivity(), exchangeKey, line));
				}
			}
		}
		quotes = list;
	}

	/** Main thread: shows the closing side's price of the position's instrument. */
	void refreshPrice() {
		if (getActivity() == null || quotes == null) {
			return;
		}
		for (PriceData quote : quotes) {
			if (quote.getPriceCode().equals(buySell)) {
				price = NumberFormats.twoDecimals.format(Double.parseDouble("0".equals(sl) ? quote.getDataH() : quote.getDataI()));
				priceView.setText(price);
			}
		}
	}

	void handleError(int what) {
		uiHandler.sendEmptyMessage(what);
	}

	final void placeOrder(String code, String buySell, String lots, String price, String sl, String tp,
			String limit, String extra) {
		PlaceOrderTask task = new PlaceOrderTask(this);
		if (Build.VERSION.SDK_INT >= 11) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, code, buySell, lots, price, sl, tp, limit, extra);
		} else {
			task.execute(code, buySell, lots, price, sl, tp, limit, extra);
		}
	}
}
