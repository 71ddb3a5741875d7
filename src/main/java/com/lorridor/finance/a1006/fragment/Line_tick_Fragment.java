/*
 * Keeps a newest-first list of price ticks for one instrument and turns it into display rows for a
 * list view. onCreateView reads the instrument and previous close from the arguments, attaches a
 * FenbiListAdapter and seeds the list with a placeholder tick. The static refreshTicks works on
 * static fields, so it acts on whichever instance created its view last. It derives the change
 * figures, prepends the tick when its quote time is new, rebuilds rows and posts message 111 to
 * the shared handler. The two receivers forward broadcast PriceData to that handler as message
 * 903.
 */
package com.lorridor.finance.a1006.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorridor.finance.R;
import com.lorridor.finance.a0000.format.DecimalFormats;
import com.lorridor.finance.core.tools.FinanceUtils;
import com.lorridor.finance.market.data.PriceData;
import com.lorridor.finance.mxxxx.prefs.UserPrefs;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Message;

public class Line_tick_Fragment extends Fragment{
    private static String decimalPlaces;
    private String flag;
    /**
     * Static so the static refreshTicks can read it, and it doubles as a ready flag: refreshTicks
     * ignores every tick until onCreateView has stored a code here. A later instance overwrites
     * the value of an earlier one.
     */
    private static String stockCode;
    private String exchange;
    private String name;
    private View rootView;
    /**
     * Newest tick first; only index 0 is compared with an incoming tick to skip repeats.
     */
    private static List<PriceData> tickList;
    static FenbiListAdapter tickAdapter;
    /**
     * Previous close; a value of 0 turns off the change and rate calculation in refreshTicks.
     */
    private static float lastClose=0;
    /**
     * Display rows rebuilt from tickList on each refresh, one map per tick with the keys fprice,
     * time, fvolume and UpDown.
     */
    static List<Map<String, Object>> rows;
    private  ListView listView;
    private static FinanceUtils priceCalculator = new FinanceUtils();
    private static  PriceData currentTick;
    private String lastCloseText;
    LayoutInflater layoutInflater;
    @Override
    public void onAttach(Activity activity) {
            super.onAttach(activity);
        }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // The view is inflated and the arguments read only once per instance; later calls reuse
        // rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.a1006_fenbi_f, container, false);
            flag = getArguments().getString("flag");
            stockCode = getArguments().getString("code");
            exchange = getArguments().getString("ex");
            name=getArguments().getString("name");
            decimalPlaces = getArguments().getString("decimal");
            lastCloseText = getArguments().getString("lastclose");
            // Throws if the lastclose argument is missing or not a number.
            lastClose=Float.parseFloat(lastCloseText);

            layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            listView = rootView.findViewById(R.id.fenbiListView);
            tickAdapter = new FenbiListAdapter(this);
            listView.setAdapter(tickAdapter);
            listView.setOnTouchListener(new ConsumeTouchListener(this));

            tickList = new ArrayList<>();
            // Placeholder row: quote time "0" leaves its time cell blank, and as list head it lets
            // the first real tick, which has any other time, be prepended.
            PriceData tick = new PriceData();
            tick.setPriceLastClose(String.valueOf(lastClose));
            tick.setPriceQuoteTime("0");
            tick.setPriceUpdown("0");
            tickList.add(tick);
            if(UserPrefs.isNightMode(getActivity())) {
            	View ll = rootView.findViewById(R.id.ll_layout);
            	ll.setBackgroundResource(R.drawable.a1006_kline_sp_bg_normal_night);
            }else {
            	View ll = rootView.findViewById(R.id.ll_layout);
            	ll.setBackgroundResource(R.drawable.a1006_kline_sp_bg_normal);
            }

        }

        // Runs on every view creation, including reuse, so ticks from an earlier display are
        // dropped and only the placeholder remains; rows is emptied and the adapter asked to
        // redraw.
        if(tickList!=null) {
            tickList.clear();
            PriceData tick = new PriceData();
            tick.setPriceLastClose(String.valueOf(lastClose));
            tick.setPriceQuoteTime("0");
            tick.setPriceUpdown("0");
            tickList.add(tick);
        }
        if(rows!=null) {
            rows.clear();
        }
        if(tickAdapter!=null) {
            tickAdapter.notifyDataSetChanged();
        }

        // rootView is cached across creations, so it is detached from its old parent first;
        // Android refuses to add a view that still has a parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }
    /**
     * The tick is stored in currentTick and changed in place, then may become the new list head,
     * so the caller's object ends up carrying the change figures.
     */
    public static void refreshTicks(PriceData tick) {
        if (tick != null && stockCode != null) {
            currentTick=tick;
            // Decimal places come from the decimal argument; a missing value or anything other
            // than "0" to "4" keeps four places.
            DecimalFormat format = DecimalFormats.digits4;

            if(decimalPlaces!=null){
                if("0".equals(decimalPlaces)){
                    format =DecimalFormats.digits0;
                }else if("1".equals(decimalPlaces)){
                    format = DecimalFormats.digits1;
                }else if("2".equals(decimalPlaces)){
                    format =DecimalFormats.digits2;
                }else if("3".equals(decimalPlaces)){
                    format =DecimalFormats.digits3;
                }else if("4".equals(decimalPlaces)){
                    format =DecimalFormats.digits4;
                }
            }

            // Accepts ticks with no code or with the shown code; ticks for other instruments are
            // dropped without a redraw.
            if ((currentTick == null || currentTick.getPriceCode() == null || stockCode.equals(currentTick.getPriceCode()))
                    && tickList != null) {
                // Example: lastClose 10 and a last price of 10.5 give updown 0.5 and rate 5,
                // stored on the tick as strings.
                if(lastClose!= 0) {
                    float updown = priceCalculator.parseFloatSafely(currentTick.getPriceLast()) - lastClose;
                    float updownrate=updown/lastClose*100;
                    currentTick.setPriceUpdown("" + updown);
                    currentTick.setPriceUpdownRate("" + updownrate);
                    currentTick.setPriceLastClose(String.valueOf(lastClose));
                }

                // Only the head is checked, so a tick whose quote time equals the newest entry is
                // not added again, but rows are still rebuilt and the handler still notified.
                if (tickList != null && currentTick != null && tickList.size() > 0
                        && !tickList.get(0).getPriceQuoteTime().equals(currentTick.getPriceQuoteTime())) {
                    tickList.add(0,currentTick);
                }

                // A new list object each time, so anything still holding the previous rows keeps
                // the old snapshot.
                rows = new ArrayList<Map<String, Object>>();
                for (int i = 0; i < tickList.size(); i++) {
                    Map<String, Object> item = new HashMap<String, Object>();
                    PriceData data = tickList.get(i);
                    if(data.getPriceLast()!=null) {
                        try {
                            // An unparsable price leaves the price cell empty instead of failing
                            // the whole refresh.
                            item.put("fprice", (format.format(Double.parseDouble(data.getPriceLast()))));
                        } catch (NumberFormatException e) {
                            item.put("fprice","");
                        }
                    }else {
                        item.put("fprice","");
                    }

                    if(!"0".equals(data.getPriceQuoteTime())) {
                    	item.put("time", priceCalculator.formatTime(data.getPriceQuoteTime()));
                    }else {
                    	item.put("time","");
                    }
                    if(data.getPriceSpare3()!=null) {
                    	item.put("fvolume", data.getPriceSpare3());
                    }else {
                    	item.put("fvolume","");
                    }
                    
                    item.put("UpDown", data.getPriceUpdown());
                    rows.add(item);
                }
                handler.sendEmptyMessage(111);
            }
        }

        }

    public static final Handler handler = new TickHandler();

    /**
     * Does not touch the list itself; it forwards the serialized PriceData to the shared handler
     * as message 903.
     */
    public static class ShowTickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            PriceData priceData = ((PriceData)intent.getSerializableExtra("PriceData"));
            Message message = Line_tick_Fragment.handler.obtainMessage();
            message.what = 903;
            message.obj = priceData;
            Line_tick_Fragment.handler.sendMessage(message);
        }
    }

    /**
     * Identical to ShowTickReceiver: posts the same message 903 to the same handler.
     */
    public static class ShowTickReceiver_land extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            PriceData priceData = ((PriceData)intent.getSerializableExtra("PriceData"));
            Message message = Line_tick_Fragment.handler.obtainMessage();
            message.what = 903;
            message.obj = priceData;
            Line_tick_Fragment.handler.sendMessage(message);
        }
    }
}
