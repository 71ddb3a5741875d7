package com.lorridor.finance.news.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps article links in the page's WebView and hands the app's own scheme to the fragment.
 */
class DetailWebViewClient extends WebViewClient {
    final NewsDetailFragment fragment;

    DetailWebViewClient(NewsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("app.com.demofinance.finance.receive://")) {
            fragment.handleAppScheme(view, url);
            return true;
        }
        return false;
    }
}
