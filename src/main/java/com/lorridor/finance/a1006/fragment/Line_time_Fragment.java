/*
 * Draws an intraday price chart for one instrument and keeps it current from incoming ticks.
 * onCreateView reads the instrument from the arguments and calls initChart, which builds a
 * KlineCanvasView, sets the time labels and starts a LoadDataTask. That task reaches loadTickData,
 * which fetches bars into the static priceList and builds lastTick from the last bar, and
 * updateLastTick appends a tick to the chart as a newest bar. Between onResume and onPause a
 * KlineLoader runs with the same static handler the receivers post to, and onPriceChanged, the
 * listener given to the chart, relabels the five price-axis views.
 */
package com.lorridor.finance.a1006.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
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
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorridor.finance.R;
import com.lorridor.finance.a0000.format.DecimalFormats;
import com.lorridor.finance.a0000.listener.OnLoadDataListener;
import com.lorridor.finance.a0000.listener.OnUdpListener;
import com.lorridor.finance.core.tools.FinanceUtils;
import com.lorridor.finance.core.tools.HashUtil;
import com.lorridor.finance.core.tools.SignUtil;
import com.lorridor.finance.a1006.chart.KlineCanvasView;
import com.lorridor.finance.market.data.KData;
import com.lorridor.finance.market.data.PriceData;
import com.lorridor.finance.market.data.ServerConfig;
import com.lorridor.finance.a1006.listener.OnPriceChangeListener;
import com.lorridor.finance.a1006.loader.KlineLoader;
import com.lorridor.finance.market.alert.JsonParser;
import com.lorridor.finance.market.alert.KlineTypeStore;
import com.lorridor.finance.mxxxx.prefs.UserPrefs;

import java.text.DecimalFormat;
import java.util.List;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

public class Line_time_Fragment extends Fragment implements OnPriceChangeListener{
    /**
     * Static and shared by every instance; the receivers, each KlineLoader and postMessage all
     * send to it.
     */
    final static Handler handler = new ResultHandler();
    @ViewInject(R.id.tv_time1)
    TextView timeStartView;
    @ViewInject(R.id.tv_time2)
    TextView timeMiddleView;
    @ViewInject(R.id.tv_time3)
    TextView timeEndView;
    @ViewInject(R.id.tv_price1)
    TextView priceTopView;
    @ViewInject(R.id.tv_price2)
    TextView priceUpperView;
    @ViewInject(R.id.tv_price3)
    TextView priceMiddleView;
    @ViewInject(R.id.tv_price4)
    TextView priceLowerView;
    @ViewInject(R.id.tv_price5)
    TextView priceBottomView;
    private LinearLayout timeLayout;
    private View rootView;
    private static String lastCloseText;
    private String last;
    private String name;
    private String decimal;
    /**
     * Bars from the last load; updateLastTick hands it to the chart and may grow it with
     * gap-filling bars.
     */
    private static List<KData> priceList;
    private KlineLoader dataLoader;
    private static String exchange;
    static String stockCode;
    private String flag;
    static PriceData lastTick;
    /**
     * Static so updateLastTick can reach it; onDestroy clears it only if it still belongs to this
     * instance.
     */
    private static KlineCanvasView chartView;
    Activity activity;
    private OnUdpListener udpListener;
    OnLoadDataListener loadListener;
    private static FinanceUtils priceCalculator;
    private ProgressDialog progressDialog;
    DecimalFormat decimalFormat;
    private SharedPreferences prefs;

    // Lets LoadDataTask reach the private loader.
    static void runLoadTickData(Line_time_Fragment fragment, String exchange, String stockCode) {
        fragment.loadTickData(exchange, stockCode);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Both casts must succeed; udpListener is later handed to each KlineLoader built in
            // onResume.
            udpListener = (OnUdpListener) activity;
            loadListener= (OnLoadDataListener) activity;
            this.activity = activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnUDPListener,LoadDataListener");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // dataLoader is created in onResume, which always runs before onPause, so it is set by
        // this point.
        dataLoader.stop();
        if (chartView != null) {
            chartView.stopDrawing();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (chartView != null) {
            chartView.startDrawing();
        }
        // A fresh loader is built on every resume after the old one was stopped in onPause, and
        // the kline type is stored before it starts.
        dataLoader = new KlineLoader(stockCode, udpListener, priceCalculator, handler);
        KlineTypeStore.setKlineType(flag);
        dataLoader.start();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Needs timeLayout and the injected text views, so it runs after injection in onCreateView.
     * decimalFormat is set only for a decimal argument of "0" to "4", and onPriceChanged formats
     * with it.
     */
    private synchronized void initChart() {
        if(decimal!=null){
            if("0".equals(decimal)){
                decimalFormat =DecimalFormats.digits0;
            }else if("1".equals(decimal)){
                decimalFormat = DecimalFormats.digits1;
            }else if("2".equals(decimal)){
                decimalFormat =DecimalFormats.digits2;
            }else if("3".equals(decimal)){
                decimalFormat =DecimalFormats.digits3;
            }else if("4".equals(decimal)){
                decimalFormat =DecimalFormats.digits4;
            }
        }
        // Replaces the static chartView; this fragment is passed in as the listener for price
        // range changes.
        chartView = new KlineCanvasView(getActivity(), this);
        timeLayout.addView(chartView);
        Bundle bundle=getArguments();
        chartView.setPoints(bundle.getString("p_draw"));
        timeStartView.setText(bundle.getString("p_start"));
        timeMiddleView.setText(bundle.getString("p_middle"));
        timeEndView.setText(bundle.getString("p_end"));

        progressDialog = new ProgressDialog(getActivity());
        // Loading runs in a task, which calls back into loadTickData through runLoadTickData.
        startLoadTask(exchange, stockCode);
    }
    /**
     * Each PA_ placeholder in the template is replaced by its value; PA_KEY becomes the hash of
     * exchange, the signed time parameter, the token and the key, joined in that order.
     */
    private synchronized void loadTickData(String exchange, String stockCode) {
        String timeParam = SignUtil.getTimeParam(getActivity());
        String url = ServerConfig.getBaseUrl(flag) + "time.php?excode=PA_EX&code=PA_CODE&time=PA_TIME&token=PA_TOKEN&key=PA_KEY";
        url = url.replaceFirst("PA_EX", exchange);
        url = url.replace("PA_CODE", stockCode);
        url = url.replace("PA_TIME", timeParam);
        url = url.replace("PA_TOKEN", ServerConfig.getAuthToken(flag));
        url = url.replaceFirst("PA_KEY",
                HashUtil.hash(exchange + SignUtil.sign(timeParam) + ServerConfig.getAuthToken(flag)
                        + ServerConfig.getKey(flag)));
        JsonParser jsonParser = new JsonParser();
        priceList = jsonParser.parse(url);
        // A null or empty result still replaces priceList, but lastTick and the chart's previous
        // close stay as they were.
        if (priceList != null && priceList.size() >= 1) {
            // The last bar's close fills both the last and close prices and its volume goes into
            // spare3, the same fields updateLastTick reads back when it turns a tick into a bar.
            lastTick = new PriceData();
            KData lastBar = priceList.get(priceList.size() - 1);
            lastTick.setPriceExcode(exchange);
            lastTick.setPriceCode(stockCode);
            lastTick.setPriceLast(lastBar.getClose());
            lastTick.setPriceAverage(lastBar.getAverage());
            lastTick.setPriceQuoteTime(lastBar.getTimeLong());
            lastTick.setPriceHigh(lastBar.getHigh());
            lastTick.setPriceLow(lastBar.getLow());
            lastTick.setPriceOpen(lastBar.getOpen());
            lastTick.setPriceSpare3(lastBar.getVolume());
            lastTick.setPriceClose(lastBar.getClose());
            // Copied to a local so the null check and the call see the same view, since the static
            // field can be cleared by onDestroy.
            KlineCanvasView view = chartView;
            if (view != null) {
                view.setLastClose(Float.parseFloat(lastCloseText));
            }
        }
    }
    /**
     * The tick is kept in lastTick even when ignored; only a tick whose exchange matches the shown
     * one is applied. Example: lastclose 20 and a last price of 19 give updown -1 and rate -5.
     */
    static void updateLastTick(PriceData tick) {
        lastTick= tick;
        if(lastTick != null && lastTick.getPriceExcode().equals(exchange)) {
            if(Float.parseFloat(lastCloseText) != 0) {
                float updown = priceCalculator.parseFloatSafely(lastTick.getPriceLast()) - Float.parseFloat(lastCloseText);
                float updownrate=updown/Float.parseFloat(lastCloseText)*100;
                lastTick.setPriceUpdown("" + updown);
                lastTick.setPriceUpdownRate("" + updownrate);
                lastTick.setPriceLastClose(String.valueOf(lastCloseText));
            }

            // setBars receives the fetched list first and the tick is then appended as the newest
            // bar; with no priceList nothing is drawn for the tick.
            if (priceList != null  && priceList.size() > 0 && chartView != null) {
                chartView.setInitFlag(true);
                chartView.setBars(priceList);
                KData lastBar = new KData();
                lastBar.setAverage(lastTick.getPriceAverage());
                // A tick with no last price falls back to the previous close, so the bar still has
                // a close.
                if (lastTick.getPriceLast() == null) {
                    lastBar.setClose(lastTick.getPriceLastClose());
                } else {
                    lastBar.setClose(lastTick.getPriceLast());
                }
                lastBar.setDate(priceCalculator.formatDateTime(lastTick.getPriceQuoteTime()));
                lastBar.setTimeLong(lastTick.getPriceQuoteTime());
                lastBar.setHigh(lastTick.getPriceHigh());
                lastBar.setLow(lastTick.getPriceLow());
                lastBar.setOpen(lastTick.getPriceOpen());
                lastBar.setVolume(lastTick.getPriceSpare3());
                chartView.appendBar(lastBar);

                //行情时间超过最后一根柱5分钟时，补一根柱
                try {
                    // Times are compared as whole numbers with 300 standing for five minutes. The
                    // filler bar is timed exactly 300 after the last bar, not at the tick: a last
                    // bar at 1000 and a tick at 1400 add a flat bar at 1300, and a later tick can
                    // add another. It goes into priceList, so the chart only sees it at the next
                    // setBars; any parse failure skips the fill.
                    Long curTimeLong = Long.parseLong(tick.getPriceQuoteTime());
                    Long lastBarLong = Long.parseLong(priceList.get(priceList.size() - 1).getTimeLong());
                    if ( curTimeLong > lastBarLong + 5 * 60) {
                        KData bar2BeAdd = new KData();
                        bar2BeAdd.setClose(lastTick.getPriceLast());
                        bar2BeAdd.setHigh(lastTick.getPriceLast());
                        bar2BeAdd.setLow(lastTick.getPriceLast());
                        bar2BeAdd.setOpen(lastTick.getPriceLast());
                        bar2BeAdd.setTimeLong(String.valueOf(lastBarLong + 5 * 60));
                        bar2BeAdd.setDate(priceCalculator.formatDateTime(bar2BeAdd.getTimeLong()));
                        bar2BeAdd.setVolume(lastTick.getPriceSpare3());
                        priceList.add(bar2BeAdd);
                    }
                } catch (Exception ignore) {
                }

            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // A new FinanceUtils on every view creation replaces the static one that updateLastTick
        // uses.
        priceCalculator = new FinanceUtils();

        // Inflation, injection and chart setup happen only once per instance; a reused rootView
        // keeps its chart.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.a1006_time_f, container, false);
            // Fills the @ViewInject fields from rootView; initChart and the colour code below
            // depend on them.
            ViewUtils.inject(this, rootView);

            Bundle arguments = getArguments();
            flag = arguments.getString("flag");
            stockCode = arguments.getString("code");
            exchange = arguments.getString("ex");
            name=arguments.getString("name");
            decimal = arguments.getString("decimal");
            last = arguments.getString("last");
            lastCloseText=arguments.getString("lastclose");

            prefs =getActivity().getSharedPreferences("optionaldata", Activity.MODE_MULTI_PROCESS);
            timeLayout = rootView.findViewById(R.id.timeviewlayout);
            initChart();
            if(UserPrefs.isNightMode(getActivity())) {
            	priceTopView.setTextColor(getResources().getColor(R.color.item_title_color_night));
                priceUpperView.setTextColor(getResources().getColor(R.color.item_title_color_night));
                priceMiddleView.setTextColor(getResources().getColor(R.color.item_title_color_night));
                priceLowerView.setTextColor(getResources().getColor(R.color.item_title_color_night));
                priceBottomView.setTextColor(getResources().getColor(R.color.item_title_color_night));
                timeStartView.setTextColor(getResources().getColor(R.color.item_title_color_night));
                timeMiddleView.setTextColor(getResources().getColor(R.color.item_title_color_night));
                timeEndView.setTextColor(getResources().getColor(R.color.item_title_color_night));
            }else {
            	priceTopView.setTextColor(getResources().getColor(R.color.item_title_color));
                priceUpperView.setTextColor(getResources().getColor(R.color.item_title_color));
                priceMiddleView.setTextColor(getResources().getColor(R.color.item_title_color));
                priceLowerView.setTextColor(getResources().getColor(R.color.item_title_color));
                priceBottomView.setTextColor(getResources().getColor(R.color.item_title_color));
            }
        }
        
        // rootView is cached, so it is detached from any previous parent before being returned;
        // Android refuses to add a view that already has one.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @SuppressLint("NewApi")
	private void startLoadTask(String exchange, String stockCode) {
        LoadDataTask task = new LoadDataTask(this);
        // From API 11 the task runs on the shared thread pool instead of the default executor, so
        // other AsyncTasks do not hold it up.
        if(Build.VERSION.SDK_INT >= 11){
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{exchange, stockCode, null});
        }else{
            task.execute(new String[]{exchange, stockCode, null});
        }
    }

    @Override
    public void onPriceChanged(float spread, float priceDiff) {
           priceTopView.setText(String.valueOf(decimalFormat.format(spread + priceDiff)));
           priceUpperView.setText(String.valueOf(decimalFormat.format(priceDiff / 2 + spread)));
           priceMiddleView.setText(String.valueOf(decimalFormat.format(spread)));
           priceLowerView.setText(String.valueOf(decimalFormat.format(spread - priceDiff / 2)));
           priceBottomView.setText(String.valueOf(decimalFormat.format(spread - priceDiff)));
    }

    /**
     * Lets code that holds the fragment post a bare message code to the shared handler.
     */
    final void postMessage(int what) {
        handler.sendEmptyMessage(what);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // chartView is static, so a later instance may have put its own chart there; it is cleared
        // only while it is still the one inside this fragment's layout.
        if (chartView != null && timeLayout != null && chartView.getParent() == timeLayout) {
            chartView = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Forwards the broadcast PriceData as message 903 to this class's handler, which is a separate
     * object from the tick fragment's handler.
     */
    public static class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            PriceData priceData = ((PriceData)intent.getSerializableExtra("PriceData"));
            Message message = Line_time_Fragment.handler.obtainMessage();
            message.what = 903;
            message.obj = priceData;
            Line_time_Fragment.handler.sendMessage(message);
        }
    }

    /**
     * Identical to UpdateReceiver.
     */
    public static class UpdateReceiver_land extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            PriceData priceData = ((PriceData)intent.getSerializableExtra("PriceData"));
            Message message = Line_time_Fragment.handler.obtainMessage();
            message.what = 903;
            message.obj = priceData;
            Line_time_Fragment.handler.sendMessage(message);
        }
    }
}
