/*
 * Screen for entering a limit-open order: the user picks an instrument and side, edits units,
 * limit price, stop-loss and take-profit, and submits through LimitPlaceOrderTask. onCreate seeds
 * the code, side, credentials and spinner position from the arguments bundle. onCreateView builds
 * the views and wires the helper listener classes, which write back into the package-visible
 * fields. While the screen is resumed, a LimitRefreshTask runs every four seconds; quotes are
 * loaded as PriceData, reshaped into string maps, and the current instrument's sell-minus and
 * buy-plus limit point are displayed. The per-instrument limit point and buy/sell offset come from
 * shared preferences.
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
import com.lorridor.finance.trading.errors.TradeService;
import com.lorridor.finance.trading.model.NumberFormats;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class LimitOpenFragment extends Fragment {


    /**
     * Order state shared with the listener classes. stopLossPrice and takeProfitPrice start at
     * "0.00", and side is compared with "0" for buy and "1" for sell.
     */
    String orderType, productCode, username, token, side, stopLossPrice, takeProfitPrice, marketCode, addValue, units, price;
    private RadioGroup buySellGroup;
    private Spinner codeSpinner;
    private Button submitBtn, cancelBtn;
    private Button slAddBtn, slCutBtn, tpAddBtn, tpCutBtn, unitsCutBtn, unitsAddBtn;
    private Button priceCutBtn, priceAddBtn;
    EditText unitsEdit, priceEdit, stopLossEdit;
    TextView stopLossBoundView, takeProfitBoundView, highBoundView, lowBoundView, takeProfitEdit;
    private TextView slBuyTv, slSellTv, tpBuyTv, tpSellTv;
    private ArrayList<String> codeList;
    private List<PriceData> quotes;
    private List<Map<String, Object>> quoteMaps;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Instrument codes matched to the spinner's entries by index; CodeSelectListener looks up
     * codes[position] directly.
     */
    String[] codes;
    private String position;
    /**
     * refreshCode chooses which instrument set InstrumentNames returns. limitPoint holds the current
     * code's preference value as a string.
     */
    String refreshCode, limitPoint;
    com.lorridor.finance.trading.errors.TradeErrorMessages resultParser;
    ProgressDialog progressDialog;
    com.lorridor.finance.trading.errors.ProgressHelper progressHelper;
    private FinanceUtils toolbox;

    /**
     * Listeners and the timer task post message codes here, and LimitRefreshHandler turns them
     * into UI updates.
     */
    final Handler refreshHandler = new LimitRefreshHandler(this);

    static void postMessage(LimitOpenFragment owner, int what) {
        owner.refreshHandler.sendEmptyMessage(what);
    }

    public void refreshSummary() {
        // Skipped once the fragment is detached, because the maps are only used for display.
        if (getActivity() != null) {
            if (quotes != null) {
                // The map list is replaced rather than cleared, so each refresh is built only from
                // the current quotes.
                quoteMaps = new ArrayList<Map<String, Object>>();
                for (int i = 0; i < quotes.size(); i++) {
                    Map<String, Object> oMap = new HashMap<String, Object>();
                    PriceData oData = quotes.get(i);
                    String priceDecimal = oData.getPriceSpare4();
                    // getPriceSpare4 picks the decimal places: "0" to "4" select a format, while
                    // null or any other value keeps the two-decimal default.
                    DecimalFormat priceDf = DecimalFormats.twoDecimals;
                    if (null != priceDecimal) {
                        if ("0".equals(priceDecimal)) {
                            priceDf = DecimalFormats.noDecimals;
                        } else if ("1".equals(priceDecimal)) {
                            priceDf = DecimalFormats.oneDecimal;
                        } else if ("2".equals(priceDecimal)) {
                            priceDf = DecimalFormats.twoDecimals;
                        } else if ("3".equals(priceDecimal)) {
                            priceDf = DecimalFormats.threeDecimals;
                        } else if ("4".equals(priceDecimal)) {
                            priceDf = DecimalFormats.fourDecimals;
                        }
                    }
                    oMap.put("Name", oData.getPriceName());
                    oMap.put("Code", oData.getPriceCode());
                    oMap.put("QuoteTime", oData.getPriceQuoteTime());
                    oMap.put("Decimal", priceDecimal);
                    // Prices are parsed as float and reformatted to the instrument's decimals. A
                    // null or non-numeric quote field throws here.
                    oMap.put("Buy", String.valueOf(priceDf.format(Float.parseFloat(oData.getDataH()))));
                    oMap.put("Sell", String.valueOf(priceDf.format(Float.parseFloat(oData.getDataI()))));
                    oMap.put("High", String.valueOf(priceDf.format(Float.parseFloat(oData.getPriceHigh()))));
                    oMap.put("Low", String.valueOf(priceDf.format(Float.parseFloat(oData.getPriceLow()))));
                    quoteMaps.add(oMap);
                }
                // The derived amounts are recomputed right after the maps are rebuilt, so they
                // never use stale prices.
                updateCutAmounts();
            }
        }
    }

    private void updateCutAmounts() {
        if (quoteMaps != null) {
            for (Map<String, Object> quoteMap : quoteMaps) {
                // Only the map whose Code equals the current code is used. For example, sell
                // 10.25, buy 10.30 and limit point 0.5 give a sell cut of 9.75 and a buy add of
                // 10.80.
                if (productCode.equals(quoteMap.get("Code"))) {
                    String sell = (String) quoteMap.get("Sell");
                    String buy = (String) quoteMap.get("Buy");
                    lowBoundView.setText(String.valueOf(NumberFormats.twoDecimals.format(Double.parseDouble(sell) - Double.parseDouble(limitPoint))));
                    highBoundView.setText(String.valueOf(NumberFormats.twoDecimals.format(Double.parseDouble(buy) + Double.parseDouble(limitPoint))));
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new task is made each time because a cancelled TimerTask cannot be scheduled again. It
        // fires at once and then every 4000 ms on the timer's thread.
        timerTask = new LimitRefreshTask(this);
        timer.schedule(timerTask, 0, 4000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the task is cancelled, so the same Timer can take a new task in the next onResume.
        timerTask.cancel();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The Timer is made again in onCreateView, so its thread ends with the view.
        timer.cancel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be present. The code, buysell and position values are used unchecked
        // later, and position must parse as an int.
        Bundle args = this.getArguments();
        orderType = "LimitOpen";
        productCode = args.getString("code");
        username = args.getString("username");
        token = args.getString("token");
        side = args.getString("buysell");
        marketCode = args.getString("marketcode");
        stopLossPrice = "0.00";
        takeProfitPrice = "0.00";
        addValue = "0.00";
        position = args.getString("position");
        refreshCode = args.getString("selected");
    }

    String getLimitPoint(String code){
        // Looked up under "limitpoint" plus the code. The default "0" keeps later Double parsing
        // from failing when nothing is stored.
        return getActivity().getSharedPreferences("ttrade_config", 4)
                .getString("limitpoint"+code, "0");
    }

    private String getBuySellDc(String code){
        // Per-code offset stored under "buyselldc" plus the code, with the same "0" default.
        return getActivity().getSharedPreferences("ttrade_config", 4)
                .getString("buyselldc"+code, "0");
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The codes must stay index-aligned with the names shown by the spinner, because a
        // selected position is used directly as an index into codes.
        codes = com.lorridor.finance.trading.errors.InstrumentNames.getCodes(getActivity(), refreshCode);
        ArrayAdapter<String> instrumentNames = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_1,
                com.lorridor.finance.trading.errors.InstrumentNames.getNames(getActivity(), refreshCode));
        resultParser = new com.lorridor.finance.trading.errors.TradeErrorMessages();
        progressDialog = new ProgressDialog(getActivity());
        progressHelper = new com.lorridor.finance.trading.errors.ProgressHelper();
        // Read before the views exist so the first quote refresh can already use it.
        limitPoint = getLimitPoint(productCode);
        View rootView = inflater.inflate(R.layout.t_limitopen, container,false);

        slBuyTv = rootView.findViewById(R.id.sla);
        slSellTv = rootView.findViewById(R.id.slb);
        tpBuyTv = rootView.findViewById(R.id.tpa);
        tpSellTv = rootView.findViewById(R.id.tpb);
        lowBoundView = rootView.findViewById(R.id.sellcut);
        highBoundView = rootView.findViewById(R.id.buyadd);
        // Placeholders until the first refresh finds a matching quote.
        lowBoundView.setText("0.00");
        highBoundView.setText("0.00");

        codeSpinner = rootView.findViewById(R.id.code_sp);
        codeSpinner.setAdapter(instrumentNames);
        codeSpinner.setSelection(Integer.parseInt(position));
        codeSpinner.setOnItemSelectedListener(new CodeSelectListener(this));

        buySellGroup = rootView.findViewById(R.id.buysell_rg);
        // "0" checks buy and "1" checks sell, and each shows that side's labels. Any other value
        // leaves neither checked. The listener is attached afterwards so this initial check does
        // not fire it.
        if(side.equals("0")){
            buySellGroup.check(R.id.buy_rb);
            showBuyFields();
        }else if(side.equals("1")){
            buySellGroup.check(R.id.sell_rb);
            showSellFields();
        }
        buySellGroup.setOnCheckedChangeListener(new LimitSideCheckListener(this));

        units = "1";
        unitsEdit = rootView.findViewById(R.id.units_et);
        unitsEdit.addTextChangedListener(new LimitUnitsWatcher(this));
        unitsCutBtn = rootView.findViewById(R.id.units_cut_btn);
        unitsCutBtn.setOnClickListener(new LimitUnitsDecrementListener(this));
        unitsAddBtn = rootView.findViewById(R.id.units_add_btn);
        unitsAddBtn.setOnClickListener(new LimitUnitsIncrementListener(this));

        priceCutBtn = rootView.findViewById(R.id.price_cut_btn);
        priceCutBtn.setOnClickListener(new LimitPriceDecrementListener(this));
        priceAddBtn = rootView.findViewById(R.id.price_add_btn);
        priceAddBtn.setOnClickListener(new LimitPriceIncrementListener(this));
        stopLossBoundView = rootView.findViewById(R.id.price_sl_tv);
        takeProfitBoundView = rootView.findViewById(R.id.price_tp_tv);

        stopLossEdit = rootView.findViewById(R.id.sl_et);
        stopLossEdit.addTextChangedListener(new LimitStopLossWatcher(this));
        takeProfitEdit = rootView.findViewById(R.id.tp_et);
        takeProfitEdit.addTextChangedListener(new TpTextWatcher(this));
        slCutBtn = rootView.findViewById(R.id.slcut_btn);
        slCutBtn.setOnClickListener(new SlCutListener(this));
        slAddBtn = rootView.findViewById(R.id.sladd_btn);
        slAddBtn.setOnClickListener(new SlAddListener(this));
        tpCutBtn = rootView.findViewById(R.id.tpcut_btn);
        tpCutBtn.setOnClickListener(new TpCutListener(this));
        tpAddBtn = rootView.findViewById(R.id.tpadd_btn);
        tpAddBtn.setOnClickListener(new TpAddListener(this));

        submitBtn = rootView.findViewById(R.id.submit);
        submitBtn.setOnClickListener(new LimitSubmitListener(this));
        cancelBtn = rootView.findViewById(R.id.cancel);
        cancelBtn.setOnClickListener(new LimitCancelListener(this));

        priceEdit = rootView.findViewById(R.id.price_tv);
        priceEdit.addTextChangedListener(new LimitPriceWatcher(this));

        toolbox = new FinanceUtils();
        // Created here but only scheduled in onResume, which runs after onCreateView.
        timer = new Timer();

        timerTask = new LimitRefreshTask(this);
        return rootView;
    }

    final void updateSlPrice(String sl){
        // An empty stop-loss shows 0.00. Otherwise the buy side subtracts both offsets and the
        // sell side adds them. For example, 100 with offset 0.5 and limit point 2 gives 97.5 for
        // buy and 102.5 for sell.
        if("".equals(sl)){
            stopLossBoundView.setText("0.00");
        }else{
            // Both offsets are read from preferences again on every call, so a code switch is
            // picked up without extra state.
            Double buySellDc = Double.parseDouble(getBuySellDc(productCode));
            Double limitPoint = Double.parseDouble(getLimitPoint(productCode));
            Double price = Double.parseDouble(sl);
            if(side.equals("0")){
                stopLossBoundView.setText(String.valueOf(NumberFormats.twoDecimals.format(price - buySellDc - limitPoint)));//买入减去buySellDc,再减去limitPoint
            }else if(side.equals("1")){
                stopLossBoundView.setText(String.valueOf(NumberFormats.twoDecimals.format(price + buySellDc + limitPoint)));//卖出加上buySellDc,再加上limitPoint
            }
        }
    }

    final void updateTpPrice(String tp){
        // An empty take-profit shows 0.00. With 100, offset 0.5 and limit point 2, buy gives 101.5
        // and sell gives 98.5.
        if("".equals(tp)){
            takeProfitBoundView.setText("0.00");
        }else{
            Double buySellDc = Double.parseDouble(getBuySellDc(productCode));
            Double limitPoint = Double.parseDouble(getLimitPoint(productCode));
            Double price = Double.parseDouble(tp);
            if(side.equals("0")){
                takeProfitBoundView.setText(String.valueOf(NumberFormats.twoDecimals.format(price + limitPoint - buySellDc)));//买入加上limitPoint,再减去buySellDc
            }else if(side.equals("1")){
                takeProfitBoundView.setText(String.valueOf(NumberFormats.twoDecimals.format(price - limitPoint + buySellDc)));//卖出减去limitPoint,再加上buySellDc
            }
        }
    }

    /**
     * Only one set of stop-loss and take-profit labels is visible at a time, matching the chosen
     * side.
     */
    final void showBuyFields(){
        slBuyTv.setVisibility(View.VISIBLE);slSellTv.setVisibility(View.GONE);
        tpBuyTv.setVisibility(View.VISIBLE);tpSellTv.setVisibility(View.GONE);
    }

    final void showSellFields(){
        slBuyTv.setVisibility(View.GONE);slSellTv.setVisibility(View.VISIBLE);
        tpBuyTv.setVisibility(View.GONE);tpSellTv.setVisibility(View.VISIBLE);
    }

    final void placeOrder(String orderType, String productCode, String units, String limitPrice, String side, String username, String token){
        // A new task is made for each submit because an AsyncTask runs only once. Nine values go
        // in this order: username, token, type, code, side, stop-loss, take-profit, limit price,
        // units. Stop-loss and take-profit come from the fields, not from the method's parameters.
        LimitPlaceOrderTask task = new LimitPlaceOrderTask(this);
        if(Build.VERSION.SDK_INT>=11){
            // From API 11 the thread-pool executor is named explicitly, so the order runs
            // alongside other AsyncTasks instead of waiting in the serial queue.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{username, token, orderType, productCode, side, stopLossPrice, takeProfitPrice, limitPrice, units});
        }else{
            task.execute(new String[]{username, token, orderType, productCode, side, stopLossPrice, takeProfitPrice, limitPrice, units});
        }
    }

    final void loadPrice(String marketCode){
        // A new list is filled from the service's quote lines and replaces quotes once complete.
        List<PriceData> loaded = new ArrayList<PriceData>();
        // The service is built with the fragment's marketCode field; the method parameter is only
        // passed on to the parser.
        TradeService tradeService = new TradeService(getActivity(), this.marketCode);
        codeList = tradeService.getQuoteLines();
        if (codeList != null) {
            AccountParser jp = new AccountParser();
            Iterator<String> it = codeList.iterator();
            while (it.hasNext()) {
                String data = it.next();
                // Only lines with a "|" after their first character are parsed, so blank lines and
                // lines starting with "|" are skipped.
                if (data.indexOf("|") > 0) {
                    loaded.add(jp.parse(getActivity(),marketCode,data));
                }
            }
        }
        quotes = loaded;
    }
}
