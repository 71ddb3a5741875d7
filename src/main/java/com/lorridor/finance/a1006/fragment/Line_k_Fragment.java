/*
 * Hosts a K-line chart for one instrument and keeps its bars current. onCreateView reads the
 * arguments once, adds a KlineContainerView, resolves the bar period and starts a KlineLoadTask;
 * requestKline fills a static bar list from a signed kline URL, and refreshChart hands that list
 * to the chart. onResume and onPause start and stop chart drawing and a KlineLoader that posts to
 * the class-wide handler. Chart, bars, period, handler and stock code are static, shared with the
 * broadcast receivers. mergeRealtimePrice folds a quote into the newest bar or rolls the window
 * forward one bar.
 */
package com.lorridor.finance.a1006.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.PixelFormat;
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
import com.lorridor.finance.a0000.listener.OnUdpListener;
import com.lorridor.finance.core.tools.FinanceUtils;
import com.lorridor.finance.core.tools.HashUtil;
import com.lorridor.finance.core.tools.SignUtil;
import com.lorridor.finance.market.alert.JsonParser;
import com.lorridor.finance.market.alert.KlineTypeStore;
import com.lorridor.finance.a1006.chart.KlineContainerView;
import com.lorridor.finance.market.data.KData;
import com.lorridor.finance.market.data.PriceData;
import com.lorridor.finance.market.data.ServerConfig;
import com.lorridor.finance.a1006.listener.KlineEventListener;
import com.lorridor.finance.a1006.loader.KlineLoader;

import java.util.List;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

public class Line_k_Fragment extends Fragment {

    private View rootView;

    private String flag, exchange, stockName, decimalPlaces, lastPrice, selectedValue, prevClose;
    /**
     * Shared by all instances; the latest onCreateView overwrites it, and onResume passes it to
     * each new KlineLoader.
     */
    static String stockCode;
    private String[] timeTexts;
    /**
     * Indexed by timeValue in initChart, where indexes 0 and 1 both give min5; ybTimeKeys is the
     * shorter table used when flag is "flag_yb".
     */
    private String[] timeKeys = {"min5", "min5", "min15", "min30", "min60", "hr2", "hr4"};
    private String[] ybTimeKeys = {"min5", "min5", "min15", "min30", "min60"};
    /**
     * One handler for the class, so messages from any instance, receiver or loader land in the
     * same KlineHandler.
     */
    static final Handler handler = new KlineHandler();
    static String[] indexNames = {"MACD", "RSI", "BOLL", "KDJ", "CCI", "PSY"};
    /**
     * Starts as "day" and keeps its last value when initChart matches no choice;
     * mergeRealtimePrice reads it to size a bar.
     */
    private static String period = "day";
    /**
     * Replaced by requestKline and edited in place by mergeRealtimePrice.
     */
    private static List<KData> bars;
    private KlineLoader loader;
    private LinearLayout klineLayout;
    private int timeValue;
    private int indexValue;
    private String timeFlag;

    private static int pageSize = 45;

    static PriceData latestPrice;

    static KlineContainerView chartView;
    private static FinanceUtils formatter = new FinanceUtils();
    private OnUdpListener udpListener;
    OnLoadDataListener loadListener;
    KlineEventListener listener;
    Activity activity;

    /**
     * The host activity must implement all three listener interfaces; a failed cast is rethrown
     * with a message naming the activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            udpListener = (OnUdpListener) activity;
            loadListener = (OnLoadDataListener) activity;
            listener = (KlineEventListener) activity;
            this.activity = activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnUDPListener,loadDataListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Relies on onResume having created loader and onCreateView having created chartView.
     */
    @Override
    public void onPause() {
        super.onPause();
        loader.pause();
        chartView.stopDrawing();
    }

    /**
     * A new KlineLoader is built on every resume, after KlineTypeStore is set to this fragment's
     * flag. Drawing restarts only if the chart already exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (chartView != null) chartView.startDrawing();
        loader = new KlineLoader(stockCode, udpListener, formatter, handler);
        KlineTypeStore.setType(flag);
        loader.start();
    }

    /*******************************************
     * 初始化K线
     *******************************************/
    private void initChart() {

        // Added with initFlag false, so no data is drawn until refreshChart or mergeRealtimePrice
        // sets it.
        chartView = new KlineContainerView(getActivity(), listener, decimalPlaces);
        klineLayout.addView(chartView);
        chartView.setInitFlag(false);

        // timeFlag "day" or "week" takes precedence; otherwise timeValue picks from ybTimeKeys
        // when flag is "flag_yb" and from timeKeys otherwise, so timeValue 2 gives "min15". An
        // out-of-range timeValue leaves period unchanged.
        if (timeFlag != null && timeFlag.equals("day")) {
            period = "day";
        } else if (timeFlag != null && timeFlag.equals("week")) {
            period = "week";
        } else if (timeValue > -1 && timeValue < ("flag_yb".equals(flag) ? ybTimeKeys : timeKeys).length) {
            if ("flag_yb".equals(flag)) {
                period = ybTimeKeys[timeValue];
            } else {
                period = timeKeys[timeValue];
            }
        }
        if (indexValue >= 0 && indexValue < indexNames.length) {
            chartView.setIndex(indexNames[indexValue]);
        }

        boolean showFlag = this.getArguments().getBoolean("show_flag");
        chartView.setMovable(true);
        if (showFlag) {
            chartView.setShowFlag(true);
        }

        // selectedValue goes in as the exchange argument, together with the stock code and the
        // resolved period.
        startLoading(selectedValue, stockCode, period);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // Arguments are read and the chart is built only on the first call; later calls reuse
        // rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.a1006_kline_view, container, false);
            flag = this.getArguments().getString("flag");
            stockCode = this.getArguments().getString("code");
            exchange = this.getArguments().getString("ex");
            stockName = this.getArguments().getString("name");
            decimalPlaces = this.getArguments().getString("decimal");
            lastPrice = this.getArguments().getString("last");
            selectedValue = this.getArguments().getString("selected");
            prevClose = this.getArguments().getString("lastclose");
            timeTexts = getResources().getStringArray(R.array.chosetimetext);
            timeValue = this.getArguments().getInt("timeValue");
            indexValue = this.getArguments().getInt("indexValue");
            timeFlag = this.getArguments().getString("timeflag");
            klineLayout = rootView.findViewById(R.id.klinelayout);
            initChart();
        }
        // A view can have only one parent, so the cached root is detached from its old container
        // before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 刷新 K 线
     */
    public static void refreshChart() {
        // Needs chartView to exist; a null or empty bar list leaves the chart unchanged.
        if (bars != null && bars.size() > 0) {
            chartView.setInitFlag(true);
            chartView.setBars(bars, pageSize);
        }
    }

    /**
     * Fills the URL placeholders with exchange, code, period type, a timestamp and the auth token;
     * the key parameter hashes the exchange code, the signed timestamp, the token and the server
     * key together. The parsed result replaces the static bars list.
     */
    final synchronized void requestKline(String exchangeCode, String stockCode, String type) {
        String timestamp = SignUtil.getTimestamp(getActivity());
        String url = (ServerConfig.getBaseUrl(flag) + "kline.php?excode=PA_EX&code=PA_CODE&type=PA_TYPE&time=PA_TIME&token=PA_TOKEN&key=PA_KEY")
                .replaceFirst("PA_EX", exchangeCode)
                .replace("PA_CODE", stockCode)
                .replace("PA_TYPE", type)
                .replace("PA_TIME", timestamp)
                .replace("PA_TOKEN", ServerConfig.getAuthToken(flag))
                .replaceFirst("PA_KEY", HashUtil.hash(exchangeCode + SignUtil.sign(timestamp) + ServerConfig.getAuthToken(flag) + ServerConfig.getKey(flag)));
        JsonParser parser = new JsonParser();
        bars = parser.parse(url);

    }

    final void postMessage(int msg) {
        handler.sendEmptyMessage(msg);
    }

    @SuppressLint("NewApi")
    private void startLoading(String exchange, String code, String scale) {
        KlineLoadTask getKlineDataTask = new KlineLoadTask(this);
        // THREAD_POOL_EXECUTOR, available from API 11, lets the task run alongside other
        // AsyncTasks; older versions fall back to execute.
        if (Build.VERSION.SDK_INT >= 11) {
            getKlineDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{exchange, code, scale});
        } else {
            getKlineDataTask.execute(new String[]{exchange, code, scale});
        }
    }

    /*******************************************
     * 合并最新价格到K线
     *
     * @param latest
     *******************************************/
    static synchronized void mergeRealtimePrice(PriceData latest) {
        // Needs a non-empty bar list and a quote, and the final steps also need chartView; the
        // newest bar is edited in place.
        if ((bars != null && bars.size() > 0) && latest != null) {
            KData lastBar = bars.get(bars.size() - 1);
            // An unrecognised period leaves this at 0, so the intraday test below can never pass,
            // and every quote then updates the last bar.
            int secondsOfScale = 0;
            if ("min1".equals(period)) {
                secondsOfScale = 60;
            } else if ("min5".equals(period)) {
                secondsOfScale = 300;
            } else if ("min15".equals(period)) {
                secondsOfScale = 900;
            } else if ("min30".equals(period)) {
                secondsOfScale = 1800;
            } else if ("min60".equals(period)) {
                secondsOfScale = 3600;
            } else if ("hr2".equals(period)) {
                secondsOfScale = 3600 * 2;
            } else if ("hr4".equals(period)) {
                secondsOfScale = 3600 * 4;
            } else if ("day".equals(period)) {
                secondsOfScale = 3600 * 24;
            } else if ("week".equals(period)) {
                secondsOfScale = 3600 * 168;
            } else if ("month".equals(period)) {
                secondsOfScale = 3600 * 24 * 30;
            }
            Long lastBarTime = Long.parseLong(lastBar.getTimeLong());
            // Both times are parsed as longs and their difference is compared directly with
            // secondsOfScale; non-numeric text throws NumberFormatException.
            long timeDiff = Long.valueOf(Long.parseLong(latest.getPriceQuoteTime()));
            timeDiff -= lastBarTime;
            if (!period.equals("day") && !period.equals("week") && !period.equals("month")) {
                // For intraday periods, a quote 1 to 2 periods past the last bar opens a new bar.
                // Any other gap, including a late or far-future quote, updates the last bar.
                if (timeDiff >= secondsOfScale && timeDiff < secondsOfScale * 2) {
                    // With min5, a last bar at 1000 and a quote at 1350 give timeDiff 350, which
                    // lies in [300, 600). A bar stamped 1300, one period after the last bar rather
                    // than at the quote time, is added with open, high, low and close at the quote
                    // price. The oldest bar is dropped so the list length stays the same.
                    KData newBar = new KData();
                    newBar.setClose(latest.getPriceLast());
                    newBar.setHigh(latest.getPriceLast());
                    newBar.setLow(latest.getPriceLast());
                    newBar.setOpen(latest.getPriceLast());
                    newBar.setTimeLong(String.valueOf(secondsOfScale + Long.parseLong(lastBar.getTimeLong())));
                    newBar.setDate(formatter.formatDateTime(newBar.getTimeLong()));
                    newBar.setVolume(latest.getPriceSpare3());
                    bars.add(newBar);
                    bars.remove(0);
                } else {
                    // High and low widen only when the quote passes them, and close becomes the
                    // quote; removing and re-adding the same object keeps it last.
                    if (formatter.parseFloatSafely(latest.getPriceLast()) > formatter.parseFloatSafely(lastBar.getHigh()))
                        lastBar.setHigh(latest.getPriceLast());
                    else
                        lastBar.setHigh(lastBar.getHigh());
                    if (formatter.parseFloatSafely(latest.getPriceLast()) < formatter.parseFloatSafely(lastBar.getLow()))
                        lastBar.setLow(latest.getPriceLast());
                    else
                        lastBar.setLow(lastBar.getLow());
                    lastBar.setClose(latest.getPriceLast());
                    bars.remove(bars.size() - 1);
                    bars.add(lastBar);
                }
            } else {
                // Day, week and month need strictly more than one period with no upper bound, so a
                // day gap of exactly 86400 still updates the last bar.
                if (timeDiff > secondsOfScale) {
                    KData newBar = new KData();
                    newBar.setClose(latest.getPriceLast());
                    newBar.setHigh(latest.getPriceLast());
                    newBar.setLow(latest.getPriceLast());
                    newBar.setOpen(latest.getPriceLast());
                    newBar.setTimeLong(String.valueOf(secondsOfScale + Long.parseLong(lastBar.getTimeLong())));
                    newBar.setDate(formatter.formatDateTime(newBar.getTimeLong()));
                    newBar.setVolume(latest.getPriceSpare3());
                    bars.add(newBar);
                    bars.remove(0);
                } else {
                    if (formatter.parseFloatSafely(latest.getPriceLast()) > formatter.parseFloatSafely(lastBar.getHigh()))
                        lastBar.setHigh(latest.getPriceLast());
                    else
                        lastBar.setHigh(lastBar.getHigh());
                    if (formatter.parseFloatSafely(latest.getPriceLast()) < formatter.parseFloatSafely(lastBar.getLow()))
                        lastBar.setLow(latest.getPriceLast());
                    else
                        lastBar.setLow(lastBar.getLow());
                    lastBar.setClose(latest.getPriceLast());
                    bars.remove(bars.size() - 1);
                    bars.add(lastBar);
                }
            }
            // After merging, the chart is set to draw data and given the final bar's low and high.
            KData lastRealTimeBar = bars.get(bars.size() - 1);
            chartView.setInitFlag(true);
            chartView.setPriceRange(formatter.parseFloatSafely(lastRealTimeBar.getLow()), formatter.parseFloatSafely(lastRealTimeBar.getHigh()));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 设置事件
     */
    public static class SetTypeReceiver extends BroadcastReceiver {
        /**
         * An index broadcast selects an indicator only when the choice is in range and the chart
         * exists. A kline broadcast forwards its PriceData to the shared handler as message 903,
         * or null when the extra is missing or not a PriceData.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals("com.lorridor.finance.a1006.receiver.index")) {
                int chosed = intent.getIntExtra("indexValue", 0);

                if (chosed >= 0 && chosed < Line_k_Fragment.indexNames.length && Line_k_Fragment.chartView != null) {
                    Line_k_Fragment.chartView.setIndex(Line_k_Fragment.indexNames[chosed]);
                }
            }
            if (action.equals("com.lorridor.finance.a1006.receiver.kline")) {
                Object extra = intent.getSerializableExtra("PriceData");
                PriceData data = extra instanceof PriceData ? (PriceData) extra : null;
                Message msg = Line_k_Fragment.handler.obtainMessage();
                msg.what = 903;
                msg.obj = data;
                Line_k_Fragment.handler.sendMessage(msg);
            }
        }
    }

    /**
     * 设置事件_全屏
     */
    public static class SetTypeReceiver_land extends BroadcastReceiver {
        /**
         * Same handling as SetTypeReceiver, but for the actions ending in ".land".
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals("com.lorridor.finance.a1006.receiver.index.land")) {
                int chosed = intent.getIntExtra("indexValue", 0);
                if (chosed >= 0 && chosed < Line_k_Fragment.indexNames.length && Line_k_Fragment.chartView != null) {
                    Line_k_Fragment.chartView.setIndex(Line_k_Fragment.indexNames[chosed]);
                }
            }

            if (action.equals("com.lorridor.finance.a1006.receiver.kline.land")) {
                Object extra = intent.getSerializableExtra("PriceData");
                PriceData data = extra instanceof PriceData ? (PriceData) extra : null;
                Message msg = Line_k_Fragment.handler.obtainMessage();
                msg.what = 903;
                msg.obj = data;
                Line_k_Fragment.handler.sendMessage(msg);
            }

        }
    }
}
