/*
 * Shows a market order screen for one instrument and keeps its price in step with the chosen side.
 * onCreate reads the order details from the fragment arguments. onCreateView builds the spinner,
 * side group, units controls and buttons, each wired to a listener that writes back into this
 * fragment's package-private fields. While resumed, a Timer runs MarketRefreshTask every 4000 ms;
 * loadQuotes fills quotes from TradeService, buildQuoteRows formats them into rows, and
 * updatePrice copies the Buy or Sell value for productCode into price and the price view.
 * placeOrder hands seven of those fields to SubmitOrderTask.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.a0000.format.DecimalFormats;
import com.lorridor.finance.core.tools.FinanceUtils;
import com.lorridor.finance.market.data.PriceData;
import com.lorridor.finance.trading.errors.AccountParser;
import com.lorridor.finance.trading.errors.InstrumentNames;
import com.lorridor.finance.trading.errors.ProgressHelper;
import com.lorridor.finance.trading.errors.TradeErrorMessages;
import com.lorridor.finance.trading.errors.TradeService;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MarketOpenFragment extends Fragment {
	private Button submitButton, cancelButton;
	private RadioGroup sideGroup;
	private Button unitsCutButton, unitsAddButton;
	private Spinner codeSpinner;
	
	private ArrayList<String> rawQuotes;
	private List<Map<String, Object>> quoteRows;
	private List<PriceData> quotes;
	
	private FinanceUtils toolHelper;
	
	private TextView priceView;
	private Timer timer;
	EditText unitsEdit;
	/**
	 * Instrument codes in the same order as the spinner's names, so a spinner position picks its
	 * code.
	 */
	String[] codes;
	
	/**
	 * side is "0" for buy and "1" for sell, and price holds the last Buy or Sell quote that
	 * updatePrice picked for productCode.
	 */
	String selected, productCode, orderType, price, username, token, side, marketCode, units;
	private TimerTask refreshTask;
	ProgressHelper progressHelper;
	ProgressDialog progressDialog;
	TradeErrorMessages resultParser;
	private String position;
	final Handler refreshHandler = new MarketRefreshHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The arguments must be present; each value is read once here and kept in fields for the
		// life of the fragment.
		Bundle data = getArguments();
		
		orderType = "MarketOpen";
		productCode = data.getString("code");
		username = data.getString("username");
		token = data.getString("token");
		side = data.getString("buysell");
		marketCode = data.getString("marketcode");
		position = data.getString("position");
		selected = data.getString("selected");
	}

	@Override
	public View onCreateView(LayoutInflater li, ViewGroup container, Bundle savedInstanceState) {
		progressHelper = new ProgressHelper();
		progressDialog = new ProgressDialog(this.getActivity());
		
		toolHelper = new FinanceUtils();
		timer = new Timer();
		refreshTask = new MarketRefreshTask(this);
		resultParser = new TradeErrorMessages();
		codes = InstrumentNames.getCodes(this.getActivity(), selected);

		ArrayAdapter<String> aa = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1,
				InstrumentNames.getNames(this.getActivity(), selected));
		
		View rootView = li.inflate(R.layout.t_marketopen, container, false);
		codeSpinner = rootView.findViewById(R.id.code_sp);
		codeSpinner.setAdapter(aa);
		// position must parse as an int index into the names list, or parseInt throws.
		codeSpinner.setSelection(Integer.parseInt(position));
		codeSpinner.setOnItemSelectedListener(new MarketCodeSelectedListener(this));

		sideGroup = rootView.findViewById(R.id.buysell_rg);
		// A side other than "0" or "1" leaves both buttons unchecked.
		if (side.equals("0")) sideGroup.check(R.id.buy_rb); else if (side.equals("1")) sideGroup.check(R.id.sell_rb);
		sideGroup.setOnCheckedChangeListener(new MarketSideCheckListener(this));

		// Units start at "1"; the watcher then keeps them equal to the edit text.
		units = "1";
		unitsEdit = rootView.findViewById(R.id.units_et);
		unitsEdit.addTextChangedListener(new MarketUnitsWatcher(this));
		
		unitsCutButton = rootView.findViewById(R.id.units_cut_btn);
		unitsCutButton.setOnClickListener(new MarketUnitsDecrementListener(this));
		unitsAddButton = rootView.findViewById(R.id.units_add_btn);
		unitsAddButton.setOnClickListener(new MarketUnitsIncrementListener(this));
		
		submitButton = rootView.findViewById(R.id.submit);
		submitButton.setOnClickListener(new SubmitClickListener(this));
		
		cancelButton = rootView.findViewById(R.id.cancel);
		cancelButton.setOnClickListener(new MarketCancelClickListener(this));
		
		priceView = rootView.findViewById(R.id.price_tv);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A fresh task is made on each resume because a TimerTask cancelled in onPause cannot be
		// scheduled again; it runs at once and then every 4000 ms.
		refreshTask = new MarketRefreshTask(this);
		timer.schedule(refreshTask, 0L, 4000L);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Only the task is cancelled, so the timer thread survives for the next onResume.
		refreshTask.cancel();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The Timer ends with the view; onCreateView makes a new one if the view is built again.
		timer.cancel();
	}

	final void placeOrder(String orderType, String productCode, String units,
			String price, String side, String username, String token) {
		SubmitOrderTask lpot = new SubmitOrderTask(this);
		// From API 11 the task runs on the thread pool, so it does not queue behind other tasks on
		// the default serial executor.
		if (Build.VERSION.SDK_INT >= 11) {
			lpot.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{
	            orderType, productCode, units, price, side, username, token});
		} else {
			lpot.execute(new String[]{
	            orderType, productCode, units, price, side, username, token});
		}
	}
	
	void postMessage(int msgType) {
		refreshHandler.sendEmptyMessage(msgType);
	}
	
	void loadQuotes(String mainCode) {
		// A new list is filled and replaces quotes only once it is complete, so buildQuoteRows never
		// sees rows from an earlier fetch or a list being refilled.
		List<PriceData> loaded = new ArrayList<PriceData>();
		TradeService client = new TradeService(this.getActivity(), this.marketCode);
		this.rawQuotes = client.fetchRawQuotes();
		// A null fetch leaves quotes as an empty list, so buildQuoteRows produces no rows and the
		// price view keeps its old text.
		if (this.rawQuotes != null) {
			AccountParser gp = new AccountParser();
			Iterator<String> i = this.rawQuotes.iterator();
			while (i.hasNext()) {
				String currentRecord = i.next();
				// Only records with a "|" after their first character are parsed; one without it,
				// or starting with it, is skipped.
				if (currentRecord.indexOf("|") > 0) {
					loaded.add(gp.parseQuote(this.getActivity(), mainCode, currentRecord));
				}
			}
		}
		this.quotes = loaded;
	}
	
	public void buildQuoteRows() {
		// Nothing is built before the first load or once the fragment has lost its activity.
		if ((this.getActivity() == null) || (this.quotes == null)) return;
		
		this.quoteRows = new ArrayList<Map<String, Object>>();

		PriceData td;
		 for (int i = 0; i < this.quotes.size(); i++) {
			 Map<String, Object> dr = new HashMap<String, Object>();
			 td = (PriceData)this.quotes.get(i);
			 
			 // number of decimal places used to format the quote
			 String digit = td.getPriceSpare4();
			 DecimalFormat f = DecimalFormats.twoDecimals;
			 // A digit of "0" to "4" picks the matching format; null or any other value keeps
			 // twoDecimals.
			 if (digit != null) {
				 if ("0".equals(digit)) f = DecimalFormats.noDecimals; else 
					 if ("1".equals(digit)) f = DecimalFormats.oneDecimal; else 
					 if ("2".equals(digit)) f = DecimalFormats.twoDecimals; else 
					 if ("3".equals(digit)) f = DecimalFormats.threeDecimals; else 
					 if ("4".equals(digit)) f = DecimalFormats.fourDecimals;
			 }
			 
			 dr.put("Name", td.getPriceName());
			 dr.put("Code", td.getPriceCode());
			 dr.put("QuoteTime", td.getPriceQuoteTime());
			 dr.put("Decimal", digit);
			 // Each value is parsed as a float before formatting, so only about seven significant
			 // digits survive; 1234.5678 first becomes 1234.5677490234375.
			 dr.put("Buy", String.valueOf(f.format(Float.parseFloat(td.getDataH()))));
			 dr.put("Sell", String.valueOf(f.format(Float.parseFloat(td.getDataI()))));
			 dr.put("High", String.valueOf(f.format(Float.parseFloat(td.getPriceHigh()))));
			 dr.put("Low", String.valueOf(f.format(Float.parseFloat(td.getPriceLow()))));
			 this.quoteRows.add(dr);
		}
		 
		this.updatePrice();
	}
	
	private void updatePrice() {
		if (this.quoteRows == null) return;
		
		// Every row is scanned, so if two rows share productCode the later one sets the price.
		for (Map<String, Object> row : this.quoteRows) {
			if (productCode.equals(row.get("Code"))) {
				// A side other than "0" or "1" leaves both the view and price unchanged.
				if ("0".equals(side)) {
					String priceText = (String)row.get("Buy");
					priceView.setText(priceText);
					this.price = priceText;
				} else if ("1".equals(side)) {
					String priceText = (String)row.get("Sell");
					priceView.setText(priceText);
					this.price = priceText;
				}
			}
		}
	}
}
