/*
 * The screen is built in onCreateView from the "selected", "ex" and "marketcode" arguments, which
 * sets up the list adapter and a Timer. loadQuotes fetches lines through a new TradeService on
 * each call and parses every line containing '|' after its first character into a PriceData.
 * refreshQuotes turns those quotes into display maps on the UI thread, choosing a decimal format
 * per quote. onAttach requires the host activity to implement OrderSubmitCallback. The timer
 * follows the same lifecycle as in PositionListFragment: a new task on resume, the task cancelled
 * on pause and the timer cancelled with the view.
 */
package com.lorridor.finance.trading.order;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.lorridor.finance.R;
import com.lorridor.finance.a0000.format.DecimalFormats;
import com.lorridor.finance.core.tools.FinanceUtils;
import com.lorridor.finance.market.data.PriceData;
import com.lorridor.finance.trading.errors.AccountParser;
import com.lorridor.finance.trading.errors.TradeService;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows quotes that OrderRefreshTask reloads every 4000 ms while the fragment is resumed.
 * TradeHandler is where the loaded quotes reach refreshQuotes on the UI thread.
 */
public class PriceListFragment extends Fragment {
	
	int exchangeIndex = 0;
	String selected;
	PriceData selectedQuote;
	LayoutInflater inflater;
	
	private ProgressBar progressBar;
	private ListView priceListView;
	private PriceListAdapter adapter;	
	List<Map<String, Object>> quoteMaps;
	List<PriceData> quotes;
	private ArrayList<String> lines;
	
	private int[] encodedKeys = { -518712043, -519106801 };
	FinanceUtils helper = new FinanceUtils();
	
	private String marketCode;
	
	int selectedColor;
	private Timer refreshTimer;
	private TimerTask refreshTask;
	
	/**
	 * The host activity, cast in onAttach.
	 */
	OrderSubmitCallback listener;

	final Handler uiHandler = new TradeHandler(this);

	@Override
	public void onPause() {
		super.onPause();
		// Stops the periodic reload while the fragment is not visible; the timer itself survives
		// until onDestroyView.
		refreshTask.cancel();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// After this the timer cannot be reused; onCreateView makes a new one.
		refreshTimer.cancel();
	}

	@Override
	public void onResume() {
		super.onResume();
		// A cancelled task cannot be rescheduled, so a new one is created on each resume and run
		// at once, then every 4000 ms.
		refreshTask = new OrderRefreshTask(this);
		refreshTimer.schedule(refreshTask, 0, 4000);
	}	

	private void bindViews(View view) {
		progressBar = view.findViewById(R.id.pb);
		priceListView = view.findViewById(R.id.priceListView);
		adapter = new PriceListAdapter(this);
		priceListView.setAdapter(adapter);
	}

	/**
	 * Runs off the UI thread and fills a new list, which replaces quotes only once it is
	 * complete, so refreshQuotes never reads a list that is being refilled.
	 */
	void loadQuotes(String exchange) {
		List<PriceData> loaded = new ArrayList<PriceData>();
		// The raw lines are also kept in a field; when fetchLines returns null, quotes becomes an
		// empty list.
		this.lines = new TradeService(this.getActivity(), marketCode).fetchLines();
		if (lines != null) {
			AccountParser accountParser = new AccountParser();
			for (String item : lines) {
				// Same filter as for positions: "x|y" is parsed, while "|y" and lines with no '|'
				// are skipped.
				if (item.indexOf("|") > 0) {
					loaded.add(accountParser.parseQuote(this.getActivity(),
							exchange, item));
				}
			}
		}
		quotes = loaded;
	}

	public void refreshQuotes() {
		// Messages can arrive after the fragment has detached, and the views and formats below
		// need an activity.
		if(this.getActivity() == null)
			return;
		progressBar.setVisibility(View.GONE);
		quoteMaps = new ArrayList<Map<String, Object>>();
		// The field is read once, so a swap by loadQuotes during this loop does not mix an old
		// list with a new one.
		List<PriceData> current = quotes;
		for (int i = 0; i < current.size(); i++) {
			Map<String, Object> quoteMap = new HashMap<String, Object>();
			PriceData quote = current.get(i);

			String pointString = quote.getPriceSpare4();

			// The digit in priceSpare4 picks the decimals. "0" to "4" map to that many places, and
			// null or any other value keeps two; with "3", a buy of 1.23456 shows as "1.235".
			DecimalFormat pointFormat = DecimalFormats.twoDecimals;
			if (pointString != null) {
				if ("0".equals(pointString)) {
					pointFormat = DecimalFormats.noDecimals;
				} else if ("1".equals(pointString)) {
					pointFormat = DecimalFormats.oneDecimal;
				} else if ("2".equals(pointString)) {
					pointFormat = DecimalFormats.twoDecimals;
				} else if ("3".equals(pointString)) {
					pointFormat = DecimalFormats.threeDecimals;
				} else if ("4".equals(pointString)) {
					pointFormat = DecimalFormats.fourDecimals;
				}
			}

			quoteMap.put("Name", quote.getPriceName());
			quoteMap.put("Code",quote.getPriceCode());
			String quotetime = quote.getPriceQuoteTime();
			// Keeps the text from the first space to the end, leading space included, so "X
			// 10:30:05" shows as " 10:30:05".
			quoteMap.put("QuoteTime",quotetime.substring(quotetime.indexOf(" "), quotetime.length()));
			// Buy comes from getDataH and Sell from getDataI. These and High, Low and Open are
			// parsed as float, which keeps about seven significant digits before formatting.
			quoteMap.put("Buy",String.valueOf(pointFormat.format(Float.parseFloat(quote.getDataH()))));
			quoteMap.put("Sell",String.valueOf(pointFormat.format(Float.parseFloat(quote.getDataI()))));
			quoteMap.put("High",String.valueOf(pointFormat.format(Float.parseFloat(quote.getPriceHigh()))));
			quoteMap.put("Low",String.valueOf(pointFormat.format(Float.parseFloat(quote.getPriceLow()))));
			quoteMap.put("Open",String.valueOf(pointFormat.format(Float.parseFloat(quote.getPriceOpen()))));
			// Last close, change and last price are passed through as received, without the
			// per-quote decimal format.
			quoteMap.put("LastClose",quote.getPriceLastClose());
			quoteMap.put("UpDown",quote.getPriceUpdown());
			quoteMap.put("Last",quote.getPriceLast());

			quoteMaps.add(quoteMap);
		}

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override   
     public void onAttach(Activity activity) { 
    	super.onAttach(activity);
        try {
            // Attach fails with ClassCastException unless the host activity implements
            // OrderSubmitCallback.
            listener = (OrderSubmitCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnItemSelectedListener");
        }
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		selected = getArguments().getString("selected");
		exchangeIndex = getArguments().getInt("ex");
		marketCode = getArguments().getString("marketcode");
		
		selectedColor = Color.rgb(69, 166, 11);		
		// This field holds the system inflater; the layout itself is inflated with the inflater
		// passed in as a parameter.
		this.inflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.t_pricelist_fg, container, false);
		bindViews(view);
		refreshTimer = new Timer();
		refreshTask =  new OrderRefreshTask(this);
		return view;
	}
}
