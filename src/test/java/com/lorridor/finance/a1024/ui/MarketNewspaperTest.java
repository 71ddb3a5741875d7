package com.lorridor.finance.a1024.ui;

import android.view.View;
import android.webkit.WebView;

import com.lorridor.finance.R;
import com.lorridor.finance.TestSupport;
import com.lorridor.finance.a1024.gif.GifView;
import com.lorridor.finance.market.data.ServerConfig;
import com.lorridor.finance.price.ui.FromStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 24-hour market news: the page from the server, the spinner sized as the screen asks and gone once the page has loaded. */
@RunWith(RobolectricTestRunner.class)
public class MarketNewspaperTest {

    private final FromStart start = new FromStart();

    @After
    public void close() {
        start.close();
    }

    @Test
    public void showsTheMarketNewsPage() throws Exception {
        TestSupport.server();
        // the home tab's 24h button
        start.home().findViewById(R.id.btn_24h).performClick();
        A1024MarketNewspaperFA screen = start.follow(A1024MarketNewspaperFA.class);
        TestSupport.advance(10);
        WebView web = screen.findViewById(R.id.webview);
        assertEquals(ServerConfig.getServer() + "/m/market24h.html", shadowOf(web).getLastLoadedUrl());
        GifView gif = screen.findViewById(R.id.gifview_refresh);
        assertTrue(gif.getMeasuredWidth() > gif.getMeasuredHeight());
        assertEquals(View.VISIBLE, gif.getVisibility());
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl()); // as the page ends loading
        assertEquals(View.GONE, gif.getVisibility());
    }
}
