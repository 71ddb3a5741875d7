/*
 * Shows open positions in an expandable list that refreshes every four seconds while the fragment
 * is resumed. A PositionRefreshTask on refreshTimer's thread stores the raw query lines in
 * rawPositions and posts message 902. RefreshHandler then calls refreshOrders, which parses those
 * lines into the orders list of string maps that PositionListAdapter and the close click listeners
 * read by index. Close requests from the dialogs come back through submitOrder, which runs a
 * PositionPlaceOrderTask; onCreateView must run before onResume, since it creates the timer,
 * services and dialog the other methods use.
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
import com.lorridor.finance.trading.model.PositionItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Position view of a market service.
 */
public class PositionFragment extends Fragment implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {
    /**
     * Written by PositionRefreshTask on the timer thread and read by refreshOrders; null before
     * the first tick.
     */
    ArrayList<String> rawPositions;
    /**
     * Rebuilt as a new list on each refresh; the row maps hold the keys put in refreshOrders, with
     * prices already formatted to two decimals.
     */
    List<Map<String, String>> orders;
    private ArrayList<PositionItem> positions;
    private Timer refreshTimer;
    private TimerTask refreshTask;
    private ExpandableListView listView;
    private PositionListAdapter adapter;
    /**
     * Created along with the fragment, on the thread that constructs it, and shared with
     * PositionRefreshTask for message 902.
     */
    final Handler handler = new RefreshHandler(this);
    String token;
    String username;
    String marketCode;
    TradeService tradeService;
    TradeErrorMessages resultParser;
    ProgressHelper progress;
    ProgressDialog progressDialog;

    /**
     * Restart background position refreshing.
     */
    @Override
    public void onResume() {
        super.onResume();
        // A TimerTask cannot be scheduled twice, so each resume makes a new one; it runs at once
        // and then every 4000 ms.
        refreshTask = new PositionRefreshTask(this);
        refreshTimer.schedule(refreshTask, 0L, 4000L);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Only the task is cancelled; the timer stays alive for the next onResume until
        // onDestroyView cancels it.
        refreshTask.cancel();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        refreshTimer.cancel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        username = getArguments().getString("username");
        token = getArguments().getString("token");
        marketCode = getArguments().getString("marketcode");
        View view = inflater.inflate(R.layout.t_listpositionf, container, false);
        listView = view.findViewById(R.id.expandablelist);
        adapter = new PositionListAdapter(this, getActivity());
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(this);
        listView.setOnGroupClickListener(this);
        progress = new ProgressHelper();
        progressDialog = new ProgressDialog(getActivity());
        tradeService = new TradeService(getActivity(), marketCode);
        refreshTimer = new Timer();
        refreshTask = new PositionRefreshTask(this);
        resultParser = new TradeErrorMessages();
        return view;
    }

    /**
     * Position list doesn't respond to group clicking
     *
     * @param expandableListView unused parameter
     * @param view unused parameter
     * @param groupPosition unused parameter
     * @param l unused parameter
     * @return false to indicate not handled
     */
    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long l) {
        return false;
    }

    /**
     * Position list doesn't respond to child clicking
     *
     * @param expandableListView unused parameter
     * @param view unused parameter
     * @param groupPosition unused parameter
     * @param childPosition unused parameter
     * @param l unused parameter
     * @return false to indicate not handled
     */
    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
        return false;
    }

    /**
     * Refresh position data.
     */
    public void refreshOrders() {
        // Nothing to do before the first query result arrives.
        if (rawPositions == null) {
            return;
        }
        positions = new ArrayList<PositionItem>();
        AccountParser parser = new AccountParser();
        for (String position : rawPositions) {
            // Only lines with "|" after their first character are parsed; empty lines and lines
            // starting with "|" are skipped.
            if (position.indexOf("|") > 0) {
                PositionItem tmp = parser.parsePosition(position);
                positions.add(tmp);
            }
        }
        orders = new ArrayList<Map<String, String>>();
        for (int i = 0; i < positions.size(); i++) {
            Map<String, String> map = new HashMap<String, String>();
            PositionItem item = positions.get(i);
            map.put("id", item.getId());
            map.put("tradeid", item.getTradeId());
            map.put("ticketid", item.getTicketId());
            map.put("ordertype", item.getOrderType());
            map.put("opentime", item.getOpenTime());
            map.put("code", item.getCode());
            map.put("buysell", item.getBuySell());
            map.put("units", item.getUnits());
            // Numeric fields must parse as doubles, or the whole refresh throws. They are stored
            // as twoDecimals text, which the sl and tp checks in ClosePositionClickListener later
            // compare with "0.00" and "0".
            map.put("limitprice", NumberFormats.twoDecimals.format(Double.parseDouble(item.getLimitPrice())));
            map.put("sl", NumberFormats.twoDecimals.format(Double.parseDouble(item.getSl())));
            map.put("tp", NumberFormats.twoDecimals.format(Double.parseDouble(item.getTp())));
            map.put("keepprice", NumberFormats.twoDecimals.format(Double.parseDouble(item.getKeepPrice())));
            map.put("lastprice", NumberFormats.twoDecimals.format(Double.parseDouble(item.getLastPrice())));
            map.put("floatpl", NumberFormats.twoDecimals.format(Double.parseDouble(item.getFloatPl())));
            // earnrstcoef, like the ids, type, time, code, side and units, is copied as parsed.
            map.put("earnrstcoef", item.getEarnRstCoef());
            map.put("usedmargin", NumberFormats.twoDecimals.format(Double.parseDouble(item.getUsedMargin())));
            orders.add(map);
        }
        // The adapter is null until onCreateView runs.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 下单
     *
     * @param action 操作类型
     * @param code 编码
     * @param units 单位数
     * @param limitPrice 限价
     * @param buySell 买卖
     * @param sl sl
     * @param tp tp
     * @param ticketId 票据ID
     */
    final void submitOrder(String action, String code, String units, String limitPrice, String buySell, String sl, String tp, String ticketId, String username, String token) {
        PositionPlaceOrderTask task = new PositionPlaceOrderTask(this);
        // From API 11 the task goes to the thread pool, so it need not wait behind other
        // AsyncTasks on the serial default executor; earlier versions use execute.
        if (Build.VERSION.SDK_INT >= 11) {
            // The ten strings are packed in this fixed order; the close methods pass keepprice in
            // the limitPrice slot.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{action, code, units, limitPrice, buySell, sl, tp, ticketId, username, token});
        } else {
            task.execute(new String[]{action, code, units, limitPrice, buySell, sl, tp, ticketId, username, token});
        }
    }
}
