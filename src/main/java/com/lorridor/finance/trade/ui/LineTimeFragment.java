/*
 * Shows a one-minute line chart for one instrument and reports its latest price to the hosting
 * activity. onCreateView reads the arguments, builds the chart once and starts a first load.
 * loadKline downloads the bars, turns the newest bar into a quote and passes it to applyQuote,
 * which resets the chart to the bars, appends the quote as a point and may start a silent reload.
 * While resumed, a loader is given the code, tools and handler. loadKline and applyQuote are
 * synchronized on the fragment and share dataList.
 */
package com.lorridor.finance.trade.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.LinearLayout;

import com.lorridor.finance.R;
import com.lorridor.finance.a0000.listener.OnLoadDataListener;
import com.lorridor.finance.core.tools.FinanceUtils;
import com.lorridor.finance.core.tools.HashUtil;
import com.lorridor.finance.core.tools.SignUtil;
import com.lorridor.finance.market.data.KData;
import com.lorridor.finance.market.data.PriceData;
import com.lorridor.finance.market.data.ServerConfig;
import com.lorridor.finance.market.alert.JsonParser;
import com.lorridor.finance.market.alert.KlineTypeStore;
import com.lorridor.finance.m2005.presenter.OrderPresenter;

import java.util.List;

/**
 * 分时线
 */
public class LineTimeFragment extends Fragment {

    private View rootView;

    /**
     * Both callbacks point at the attached activity and are set in onAttach.
     */
    OnLoadDataListener host;

    StringCallback listener;

    String code;

    private String name;

    private String selectedCode;

    private List<KData> dataList;

    private FinanceUtils tools;

    private LinearLayout timeViewLayout;

    private KLineChartView chartView;

    private com.lorridor.finance.a1006.loader.KlineLoader fetcher;

    OrderPresenter chartPresenter;

    private String decimal;

    private SharedPreferences prefs;

    /**
     * Quote time seen at the last load; 0 means none yet, so the first quote only records its
     * time.
     */
    Long lastTime = 0L;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity must implement both interfaces; any other activity fails attachment with a
        // ClassCastException.
        try {
            listener = (StringCallback) activity;
            host = (OnLoadDataListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnUDPListener,OnLastPriceListener,LoadDataListener");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the loader made in onResume, which must have run first on this instance.
        fetcher.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new loader is built each time because onPause stopped the previous one; the type store
        // is reset before it starts.
        fetcher = new com.lorridor.finance.a1006.loader.KlineLoader(code, null, tools, handler);
        KlineTypeStore.setType("");
        fetcher.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tools = new FinanceUtils();
        chartPresenter = new OrderPresenter(getActivity());
        // rootView is kept across view recreation, so the arguments are read, the chart built and
        // the first load started only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.m2005_line_time, container, false);
            code = getArguments().getString("code");
            name = getArguments().getString("name");
            decimal = getArguments().getString("decimal");
            selectedCode = getArguments().getString("selected");
            prefs = getActivity().getSharedPreferences("optionaldata", Context.MODE_MULTI_PROCESS);
            timeViewLayout = rootView.findViewById(R.id.timeviewlayout);
            chartView = new KLineChartView(getActivity(), this.decimal);
            timeViewLayout.addView(chartView);
            chartView.applyPointCount(code, "160");
            startFirstLoad(selectedCode, code);
        }
        // A cached view may still sit in its old container; returning it without detaching would
        // make the framework throw when adding it again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @SuppressLint("NewApi")
    private void startFirstLoad(String excode, String code) {
        LoadWithProgressTask loadData = new LoadWithProgressTask(this);
        // From Honeycomb on, plain execute runs tasks one at a time, so the thread pool lets this
        // load run alongside other tasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) loadData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, excode, code);
        else loadData.execute(excode, code);
    }

    @SuppressLint("NewApi")
    private void startRefresh(String excode, String code) {
        SilentLoadTask refreshData = new SilentLoadTask(this);
        // Same executor choice as startFirstLoad, with an extra null third argument.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) refreshData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, excode, code, null);
        else refreshData.execute(excode, code, null);
    }

    /**
     * Does network work, so it must run off the main thread. The key hashes the exchange code,
     * encoded timestamp, token and key, so time and key both derive from the same timestamp.
     */
    final synchronized void loadKline(String excode, String code) {
        String timestamp = SignUtil.timestamp(getActivity());
        String url = ServerConfig.getBaseUrl("") + "kline.php?excode=PA_EX&code=PA_CODE&type=PA_TYPE&time=PA_TIME&token=PA_TOKEN&key=PA_KEY";
        url = url.replaceFirst("PA_EX", excode);
        url = url.replace("PA_CODE", code);
        url = url.replace("PA_TYPE", "min1");
        url = url.replace("PA_TIME", timestamp);
        url = url.replace("PA_TOKEN", ServerConfig.getAuthToken(""));
        url = url.replaceFirst("PA_KEY", HashUtil.hash(excode + SignUtil.encodeTimestamp(timestamp) + ServerConfig.getAuthToken("") + ServerConfig.getKey("")));

        JsonParser parser = new JsonParser();
        dataList = parser.parse(url);

        // Only a non-empty result yields a quote, built from the newest bar, which is also kept in
        // currentData.
        if (dataList != null && dataList.size() >= 1) {
            PriceData quote = new PriceData();
            currentData = dataList.get(dataList.size() - 1);
            quote.setPriceExcode(excode);
            quote.setPriceCode(code);
            quote.setPriceLast(currentData.getClose());
            quote.setPriceAverage(currentData.getAverage());
            quote.setPriceQuoteTime(currentData.getTimeLong());
            quote.setPriceHigh(currentData.getHigh());
            quote.setPriceLow(currentData.getLow());
            quote.setPriceOpen(currentData.getOpen());
            quote.setPriceSpare3(currentData.getVolume());
            quote.setPriceClose(currentData.getClose());
            applyQuote(quote);
        }
    }

    synchronized void applyQuote(PriceData quote) {
        // Quotes whose exchange code differs from selectedCode are dropped; startFirstLoad and
        // startRefresh both pass selectedCode.
        if (quote != null && quote.getPriceExcode().equals(selectedCode)) {
            listener.onResult(quote.getPriceLast());
            if (dataList != null && dataList.size() > 0) {
                chartView.setInitFlag(true);
                // The chart is reset to the whole downloaded list, then the quote becomes one more
                // point; a null last price falls back to the previous close.
                chartView.setData(dataList);
                KData data = new KData();
                data.setAverage(quote.getPriceAverage());
                if (null == quote.getPriceLast()) {
                    data.setClose(quote.getPriceLastClose());
                } else {
                    data.setClose(quote.getPriceLast());
                }
                data.setDate(tools.formatDateTime(quote.getPriceQuoteTime()));
                data.setTimeLong(quote.getPriceQuoteTime());
                data.setHigh(quote.getPriceHigh());
                data.setLow(quote.getPriceLow());
                data.setOpen(quote.getPriceOpen());
                data.setVolume(quote.getPriceSpare3());
                chartView.appendData(data);
                try {
                    // Example: a first quote at 1000 only sets lastTime; one at 1060 does nothing;
                    // one at 1061 starts a silent reload and moves lastTime to 1061. A time that
                    // does not parse skips the check.
                    Long ts = Long.parseLong(quote.getPriceQuoteTime());
                    if (lastTime == 0) {
                        lastTime = Long.parseLong(quote.getPriceQuoteTime());
                    } else if (ts > lastTime + 60) {
                        // 行情时间距上次加载超过60秒则重新加载
                        startRefresh(selectedCode, code);
                        lastTime = ts;
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    void sendMessage(int what) {
        // Posts an empty message with the given code to this fragment's handler.
        handler.sendEmptyMessage(what);
    }

    /**
     * Newest bar from the last non-empty loadKline result.
     */
    KData currentData;

    final Handler handler = new FragmentMessageHandler(this);

}
