package com.lorridor.finance.a1006.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.lorridor.finance.a1006.db.AlertDao;
import com.lorridor.finance.a1006.loader.KlineLoader;
import com.lorridor.finance.a1006.receiver.AlertPriceR;
import com.lorridor.finance.core.tools.FinanceUtils;
import com.lorridor.finance.market.alert.JsonParser;
import com.lorridor.finance.market.data.AlertPrice;
import com.lorridor.finance.market.data.PriceData;

import java.util.List;

/**
 * Watches the live feed for the codes that have an alert in AlertDao. When a quote crosses a
 * switched-on threshold (above, below, or change % either way) it sends AlertPriceR the alert,
 * which notifies, switches the threshold off and restarts this service.
 */
public class AlertPriceS extends Service {

    private KlineLoader loader;
    private List<AlertPrice> alerts;
    private final FinanceUtils utils = new FinanceUtils();

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 903 && msg.obj instanceof PriceData) {
                check((PriceData) msg.obj);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AlertDao dao = new AlertDao(this);
        dao.open();
        alerts = dao.getAll();
        dao.close();
        StringBuilder codes = new StringBuilder();
        for (AlertPrice a : alerts) {
            if (a.getAlertAboveState() || a.getAlertBelowState() || a.getAlertChange100State()) {
                codes.append(codes.length() == 0 ? "" : ",").append(a.getKey()).append("|").append(a.getCode());
            }
        }
        if (loader != null) {
            loader.stop();
            loader = null;
        }
        if (codes.length() == 0) {
            stopSelf();
            return START_NOT_STICKY;
        }
        loader = new KlineLoader(codes.toString(), null, utils, handler);
        loader.start();
        return START_STICKY;
    }

    /**
     * The first crossed threshold of the quote's alert: 0 above (last ≥ threshold), 1 below
     * (last ≤ threshold), 2 change % (|change %| ≥ threshold); -1 when none is.
     */
    public static int crossed(AlertPrice a, float last, float rate) {
        if (a.getAlertAboveState() && last >= parse(a.getAlertAbove())) {
            return 0;
        }
        if (a.getAlertBelowState() && last <= parse(a.getAlertBelow())) {
            return 1;
        }
        if (a.getAlertChange100State() && Math.abs(rate) >= parse(a.getAlertChange100())) {
            return 2;
        }
        return -1;
    }

    /** Switches the alert's threshold of the given type (as {@link #crossed} numbers them) on or off. */
    private static void switchThreshold(AlertPrice a, int type, boolean on) {
        if (type == 0) {
            a.setAlertAboveState(on);
        } else if (type == 1) {
            a.setAlertBelowState(on);
        } else {
            a.setAlertChange100State(on);
        }
    }

    private static float parse(String s) {
        try {
            return Float.parseFloat(s);
        } catch (Exception e) {
            return Float.NaN;
        }
    }

    void check(PriceData quote) {
        for (AlertPrice a : alerts) {
            if (!a.getCode().equals(quote.getPriceCode())) {
                continue;
            }
            float last = utils.parseFloatSafely(quote.getPriceLast());
            float close = utils.parseFloatSafely(quote.getPriceLastClose());
            float rate = close > 0 ? (last - close) / close * 100 : 0;
            int type = crossed(a, last, rate);
            if (type < 0) {
                continue;
            }
            String[] thresholds = {a.getAlertAbove(), a.getAlertBelow(), a.getAlertChange100()};
            final Intent i = new Intent(this, AlertPriceR.class);
            i.putExtra("alerttype", type);
            i.putExtra("last", quote.getPriceLast());
            i.putExtra("chang100", String.valueOf(rate));
            i.putExtra("alertprice", thresholds[type]);
            i.putExtra("time", quote.getPriceQuoteTime());
            i.putExtra("alertPrice", a);
            // fired once: the receiver switches it off in AlertDao and restarts this service
            switchThreshold(a, type, false);
            // the notification opens PriceFA, which reads the list quote's fields (p_start...) a tick lacks
            final String url = JsonParser.customUrl(this, a.getKey() + "|" + a.getCode());
            new Thread("AlertPriceS") {
                @Override
                public void run() {
                    List<PriceData> listed = new JsonParser().parseCustom(url);
                    if (!listed.isEmpty()) {
                        i.putExtra("priceData", listed.get(0));
                        sendBroadcast(i);
                    } else {
                        // no list quote to open: the threshold stays on, so a later quote fires it
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                switchThreshold(a, type, true);
                            }
                        });
                    }
                }
            }.start();
        }
    }

    @Override
    public void onDestroy() {
        if (loader != null) {
            loader.stop();
        }
        super.onDestroy();
    }
}
