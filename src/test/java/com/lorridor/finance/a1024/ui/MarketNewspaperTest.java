package com.lorridor.finance.a1024.ui;

import android.webkit.WebView;

import com.lorridor.finance.R;
import com.lorridor.finance.TestSupport;
import com.lorridor.finance.a1024.gif.GifView;
import com.lorridor.finance.market.data.ServerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 24-hour market news: the page from the server, the spinner sized as the screen asks. */
@RunWith(RobolectricTestRunner.class)
public class MarketNewspaperTest {

    @Test
    public void showsTheMarketNewsPage() throws Exception {
        TestSupport.server();
        A1024MarketNewspaperFA screen = Robolectric.buildActivity(A1024MarketNewspaperFA.class).setup().get();
        TestSupport.advance(10);
        WebView web = screen.findViewById(R.id.webview);
        assertEquals(ServerConfig.getServer() + "/m/market24h.html", shadowOf(web).getLastLoadedUrl());
        GifView gif = screen.findViewById(R.id.gifview_refresh);
        assertTrue(gif.getMeasuredWidth() > gif.getMeasuredHeight());
    }
}
