package com.lorridor.finance.a1006.loader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorridor.finance.TestSupport;
import com.lorridor.finance.market.data.PriceData;
import com.lorridor.finance.market.data.ServerConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The live quote feed (UDP) and the quote server's signature check. */
@RunWith(RobolectricTestRunner.class)
public class KlineLoaderTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
    }

    @Test
    public void anExchangeSubscriptionReceivesItsQuotes() throws Exception {
        final Set<String> codes = new HashSet<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 903) {
                    PriceData q = (PriceData) msg.obj;
                    assertEquals("WH", q.getPriceExcode());
                    codes.add(q.getPriceCode());
                }
            }
        };
        KlineLoader loader = new KlineLoader("WH", null, null, handler);
        loader.start();
        try {
            TestSupport.idleUntil(() -> codes.contains("EURUSD") && codes.contains("USDJPY"));
        } finally {
            loader.stop();
        }
    }

    @Test
    public void anUnsignedQuoteRequestIsRefused() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ServerConfig.getBaseUrl("hq")
                + "list.php?excode=WGJS&time=1&token=hq-token&key=x").openConnection();
        assertEquals(403, c.getResponseCode());
        assertTrue(c.getErrorStream() != null);
    }
}
