/*
 * Builds a limit-close order form for one instrument. onCreate copies the order details from the
 * arguments and reverses the side. onCreateView runs initTrade, binds the widgets and attaches
 * listener classes that share this fragment's package-private fields. While the fragment is
 * resumed, a DatePickerCallback timer task runs every 4000 ms. loadPositions fetches and parses
 * records off the main thread, refreshList turns them into formatted rows, and refreshSummary
 * updates the bands and the current price for productCode. submitOrder sends the order fields on a
 * background task.
 */
package com.lorridor.finance.trading.order;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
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
import com.lorridor.finance.trading.model.NumberFormats;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class LimitCloseFragment extends Fragment {
    TradeService tradeClient;
    private FinanceUtils util;
    private Timer timer;
    private TimerTask refreshTask;
    ProgressDialog progressDialog;
    ProgressHelper quoteModel;
    TradeErrorMessages tradeCodeHelper;
    /**
     * Always "LimitClose"; it is passed as the first order field.
     */
    String action;
    String username;
    String productCode;
    private String productName;
    private String position;
    String selected;
    /**
     * Current price as text; both band updaters treat "" as 0.00.
     */
    String lastPrice;
    String stopLossPrice = "0.00", takeProfitPrice = "0.00";
    String token;
    String marketCode;
    /**
     * "0" means buy and "1" means sell, matching the radio buttons; the band and price code
     * ignores any other value.
     */
    String side;
    String units;
    String buyPrice;
    String sellPrice;
    /**
     * Read once in initTrade and used by refreshSummary; updateSlPrice and updateTpPrice reread
     * the preference on every call instead.
     */
    private String limitPoint;
    private TextView codeText;
    /**
     * Only ever replaced as a whole list by loadPositions, never edited in place.
     */
    private List<PriceData> positions;
    TextView sellCutText;
    TextView buyAddText;
    private Button submitButton;
    private Button cancelButton;
    private RadioGroup buySellGroup;
    private EditText unitsEdit;
    private Button unitsCutButton;
    private Button unitsAddButton;
    private Button priceCutButton;
    private Button priceAddButton;
    private TextView slBuyText;
    private TextView slSellText;
    private TextView tpBuyText;
    private TextView tpSellText;
    private Button slCutButton;
    private Button slAddButton;
    private Button tpCutButton;
    private Button tpAddButton;
    TextView priceSlText;
    TextView priceTpText;
    EditText slEdit;
    TextView tpEdit;
    private ArrayList<String> rawRecords;
    private List<Map<String, Object>> quoteRows; //合约缓存
    private EditText priceEdit; //现价

    @Override
    public void onResume() {
        super.onResume();
        // A new task each time, because a cancelled TimerTask cannot be rescheduled; it runs at
        // once, then every 4000 ms.
        refreshTask = new DatePickerCallback(this);
        timer.schedule(refreshTask, 0, 4000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the task stops; the timer is kept so the next onResume can schedule on it.
        refreshTask.cancel();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A cancelled Timer accepts no tasks, so the next onCreateView makes a new one through
        // initTrade.
        timer.cancel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        action = "LimitClose";
        productCode = args.getString("code");
        username = args.getString("username");
        token = args.getString("token");

        buyPrice = "0.00";
        sellPrice = "0.00";
        lastPrice = "0.00";

        productName = args.getString("name");
        position = args.getString("position");
        selected = args.getString("selected");
        marketCode = args.getString("marketcode");
        action = "LimitClose";
        productCode = args.getString("code");
        username = args.getString("username");
        token = args.getString("token");
        // 反转买卖方向
        side = args.getString("buysell");
        // Examples: "0" becomes "1" and "1" becomes "0"; null or any other value becomes "0".
        side = ("0".equals(side)) ? "1" : "0";
        productName = args.getString("name");
        // Overwrites the "selected" value read from the arguments above.
        selected = "hhdz";
        // Kept as raw text here; onCreateView turns it into a whole number and throws if it is
        // null or not numeric.
        units = args.getString("units");
        ticketId = args.getString("ticketid");
    }

    /**
     * Called at the start of onCreateView, so each new view gets a fresh Timer, task and trade
     * client before any listener or refresh can use them.
     */
    private void initTrade() {
        quoteModel = new ProgressHelper();
        progressDialog = new ProgressDialog(getActivity());
        tradeClient = new TradeService(getActivity(), marketCode);
        util = new FinanceUtils();
        timer = new Timer();
        refreshTask = new DatePickerCallback(this);
        tradeCodeHelper = new TradeErrorMessages();
        limitPoint = limitPointFor(productCode);
    }

    /**
     * Looks up key "limitpoint" plus the code in the ttrade_config preferences, defaulting to "0";
     * for example, code ABC reads limitpointABC. Callers parse the result as a double.
     * MODE_MULTI_PROCESS makes the preferences recheck the file, so values written by another
     * process are seen.
     */
    private String limitPointFor(String productCode) {
        SharedPreferences pref=getActivity().getSharedPreferences("ttrade_config",Context.MODE_MULTI_PROCESS);//取得共享首选项对象
        final String key = "limitpoint" + productCode;
        final String limitPoint=pref.getString(key, "0");
        return limitPoint;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must come before binding, because the listeners created below use the objects it builds.
        initTrade();

        View view = inflater.inflate(R.layout.t_limitclose, container, false);

        slSellText = view.findViewById(R.id.sla);
        slBuyText = view.findViewById(R.id.slb);
        tpSellText = view.findViewById(R.id.tpa);
        tpBuyText = view.findViewById(R.id.tpb);

        sellCutText = view.findViewById(R.id.sellcut);
        buyAddText = view.findViewById(R.id.buyadd);
        // Placeholders until refreshSummary finds this product's row.
        sellCutText.setText("0.00");
        buyAddText.setText("0.00");

        codeText = view.findViewById(R.id.code_tv);
        codeText.setText(InstrumentNames.getName(getActivity(), marketCode, productCode));

        buySellGroup = view.findViewById(R.id.buysell_rg);
        // Set before the change listener is attached, so this initial check does not trigger
        // BuySellCheckListener's recompute and 902 message.
        if (side.equals("0")) {
            buySellGroup.check(R.id.buy_rb);
            showBuyFields();
        } else if (side.equals("1")) {
            buySellGroup.check(R.id.sell_rb);
            showSellFields();
        }
        buySellGroup.setOnCheckedChangeListener(new BuySellCheckListener(this));
        unitsEdit = view.findViewById(R.id.units_et);
        unitsEdit = view.findViewById(R.id.units_et);
        // Round-trips the argument through Double, the noDecimals formatter and Integer so the
        // field holds an integer string.
        units = "" + Integer.parseInt(NumberFormats.noDecimals.format(Double.parseDouble(units)));
        unitsEdit.setText(units);
        // With no key listener the keyboard cannot edit the field, but setText still changes it.
        unitsEdit.setKeyListener(null);
        unitsEdit.addTextChangedListener(new UnitsTextWatcher(this));
        unitsCutButton = view.findViewById(R.id.units_cut_btn);
        unitsAddButton = view.findViewById(R.id.units_add_btn);
        priceCutButton = view.findViewById(R.id.price_cut_btn);
        priceAddButton = view.findViewById(R.id.price_add_btn);
        priceSlText = view.findViewById(R.id.price_sl_tv);
        priceTpText = view.findViewById(R.id.price_tp_tv);
        slEdit = view.findViewById(R.id.sl_et);
        slEdit.addTextChangedListener(new CalendarListAdapter(this));
        tpEdit = view.findViewById(R.id.tp_et);
        tpEdit.addTextChangedListener(new TpTextWatcher(this));
        slCutButton = view.findViewById(R.id.slcut_btn);
        slCutButton.setOnClickListener(new SlCutClickListener(this));
        slAddButton = view.findViewById(R.id.sladd_btn);
        slAddButton.setOnClickListener(new SlAddClickListener(this));
        tpCutButton = view.findViewById(R.id.tpcut_btn);
        tpCutButton.setOnClickListener(new TpCutClickListener(this));
        tpAddButton = view.findViewById(R.id.tpadd_btn);
        tpAddButton.setOnClickListener(new TpAddClickListener(this));

        submitButton = view.findViewById(R.id.submit);
        submitButton.setOnClickListener(new LimitSubmitClickListener(this));
        cancelButton = view.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new LimitCancelClickListener(this));

        // refreshSummary writes the buy or sell price here; keyboard input is blocked the same way
        // as for units.
        priceEdit = view.findViewById(R.id.price_tv);
        priceEdit.setKeyListener(null);
        priceEdit.addTextChangedListener(new PriceTextWatcher(this));

        return view;
    }

    // 限价平仓，（1）更新止损价
    final void updateSlPrice(String newPrice) {
        // An empty price shows 0.00; a null or non-numeric price throws from parseDouble.
        if ("".equals(newPrice)) {
            priceSlText.setText("0.00");
        } else {
            // Example with side "0", price 105.20 and limit 0.5: the stop-loss shows 105.70; with
            // side "1" it shows 104.70.
            final Double limit = Double.parseDouble(limitPointFor(productCode));
            final Double price = Double.parseDouble(newPrice);
            // For a side other than "0" or "1", the label keeps its old text.
            if (side.equals("0")) {
                // 买平仓，止损价增加 limit
                priceSlText.setText(String.valueOf(NumberFormats.twoDecimals.format(price + limit)));
            } else if (side.equals("1")) {
                // 卖平仓，止损价减少 limit
                priceSlText.setText(String.valueOf(NumberFormats.twoDecimals.format(price - limit)));
            }
        }
    }

    // （2）更新止赢价
    final void updateTpPrice(String newPrice) {
        if ("".equals(newPrice)) {
            priceTpText.setText("0.00");
        } else {
            // Example with side "0", price 105.20 and limit 0.5: take-profit shows 104.70; with
            // side "1" it shows 105.70, the mirror of the stop-loss.
            final Double limit = Double.parseDouble(limitPointFor(productCode));
            final Double price = Double.parseDouble(newPrice);
            if (side.equals("0")) {
                // 买平仓，止赢价减少 limit
                priceTpText.setText(String.valueOf(NumberFormats.twoDecimals.format(price - limit)));
            } else if (side.equals("1")) {
                // 卖平仓，止赢价增加 limit
                priceTpText.setText(String.valueOf(NumberFormats.twoDecimals.format(price + limit)));
            }

        }
    }

    // （3）显示卖出字段
    final void showSellFields() {
        // This method and showBuyFields are exact opposites, so after either call one label of
        // each stop-loss and take-profit pair is visible.
        slSellText.setVisibility(View.VISIBLE);
        slBuyText.setVisibility(View.GONE);
        tpSellText.setVisibility(View.VISIBLE);
        tpBuyText.setVisibility(View.GONE);
    }

    // （4）显示买入字段
    final void showBuyFields() {
        slSellText.setVisibility(View.GONE);
        slBuyText.setVisibility(View.VISIBLE);
        tpSellText.setVisibility(View.GONE);
        tpBuyText.setVisibility(View.VISIBLE);
    }


    // 限价平仓，提交给服务器
    final void submitOrder(final String action,
                           final String pid, final String code, final String units, final String side,
                           final String price, final String lossQuote, final String token,
                           final String username,
                           final String marketCode) {
        // A new task per submission, because an AsyncTask can execute only once.
        final DateChangeListener task = new DateChangeListener(this);
        // From API 11 on, execute() may run tasks one at a time on a shared executor; the thread
        // pool lets this submission run alongside them.
        if (Build.VERSION.SDK_INT >= 11) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    new String[]{action, pid, code, units, side, price, lossQuote, token, username, marketCode});
        } else {
            task.execute(new String[]{action, pid, code, units, side, price, lossQuote, token, username, marketCode});
        }
    }

    /**
     * Fills a new list with records from a blocking fetch and replaces positions once it is
     * complete. It must run off the main thread.
     */
    final void loadPositions(String code) {
        // Built locally and published only at the end.
        List<PriceData> loaded = new ArrayList<PriceData>();
        rawRecords = new TradeService(getActivity(), marketCode).fetchPositions(); //获取加载所有合约数据
        // A null fetch leaves positions as an empty list, not null, so refreshList still runs but
        // produces no rows.
        if (rawRecords != null) {
            final AccountParser parser = new AccountParser();
            for (String pos : rawRecords) {
                final int index = pos.indexOf("|");
                // Only records with "|" after the first character are parsed: "A|1" is kept, while
                // "|A" and "A" are skipped.
                if (index > 0) {
                    loaded.add(parser.parseRecord(getActivity(), code, pos));
                }
            }
        }
        positions = loaded;
    }

    /**
     * Created with the fragment; LimitCloseHandler receives the codes sent through sendMessage,
     * such as 902 from BuySellCheckListener.
     */
    final Handler handler = new LimitCloseHandler(this);

	/**
	 * Copied from the "ticketid" argument in onCreate.
	 */
	String ticketId;
	
    /**
     * Posts an empty message with the given code; LimitCloseHandler decides what it does.
     */
    void sendMessage(int what) {
        handler.sendEmptyMessage(what);
    }

    /**
     *  刷新合约，根据持仓数量
     */
    public void refreshList() {
        // getActivity() is null once the fragment is detached, and then nothing is rebuilt.
        if (getActivity() != null) {
            // 合约数据已经全部拉取
            if (positions != null) {
                // Rebuilt from scratch on every call.
                quoteRows = new ArrayList<Map<String, Object>>();
                for (int index = 0; index < positions.size(); index++) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    PriceData o = positions.get(index);
                    String priceCode = o.getPriceSpare4();
                    DecimalFormat formatter = DecimalFormats.twoDecimals;
                    // Example: priceSpare4 "3" selects threeDecimals; null or any value outside
                    // "0" to "4" keeps twoDecimals.
                    if (priceCode != null) {
                        if ("0".equals(priceCode)) {
                            formatter = DecimalFormats.noDecimals;
                        } else if("1".equals(priceCode)) {
                            formatter = DecimalFormats.oneDecimal;
                        } else if("2".equals(priceCode)) {
                            formatter = DecimalFormats.twoDecimals;
                        } else if("3".equals(priceCode)) {
                            formatter = DecimalFormats.threeDecimals;
                        } else if("4".equals(priceCode)) {
                            formatter = DecimalFormats.fourDecimals;
                        }
                    }
                    map.put("Name", o.getPriceName());
                    map.put("Code", o.getPriceCode());
                    map.put("QuoteTime", o.getPriceQuoteTime());
                    map.put("Decimal", priceCode);
                    // Buy comes from getDataH and Sell from getDataI. Each is parsed as a float,
                    // which keeps about seven significant digits. A non-numeric value throws and
                    // stops the refresh.
                    map.put("Buy", String.valueOf(formatter.format(Float.parseFloat(o.getDataH()))));
                    map.put("Sell", String.valueOf(formatter.format(Float.parseFloat(o.getDataI()))));
                    map.put("High", String.valueOf(formatter.format(Float.parseFloat(o.getPriceHigh()))));
                    map.put("Low", String.valueOf(formatter.format(Float.parseFloat(o.getPriceLow()))));
                    quoteRows.add(map);
                }
                // Reads the rows just built.
                refreshSummary();
            }
        }
    }

    /**
     * Every row matching productCode overwrites the labels, so the last match wins; a row whose
     * Code is null throws.
     */
    private void refreshSummary() {
    	if (quoteRows != null) {
    		final InstrumentNames names = new InstrumentNames();
    		for(Map<String, Object> row : quoteRows) {
                if (productCode.equals(row.get("Code").toString())) {
                	String sell = (String) row.get("Sell");
                	String buy = (String) row.get("Buy");
        	        // Example: sell 100.00, buy 100.20 and limitPoint 0.5 give 99.50 and 100.70.
        	        sellCutText.setText(String.valueOf(NumberFormats.twoDecimals.format(Double.parseDouble(sell) - Double.parseDouble(limitPoint))));
        	        buyAddText.setText(String.valueOf(NumberFormats.twoDecimals.format(Double.parseDouble(buy) + Double.parseDouble(limitPoint))));

                    // Side "0" shows the buy value and "1" the sell value; any other side leaves
                    // the price field as it is.
                    if ("0".equals(side)) {
                        priceEdit.setText(buy);
                    } else if ("1".equals(side)) {
                        priceEdit.setText(sell);
                    }
                }
            }
    	}
    }
}
