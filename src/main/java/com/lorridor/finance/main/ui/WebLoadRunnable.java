/*
 * Fills WebView_baseA's webView. When contentType is "html", the htmlData string is loaded as
 * UTF-8 HTML; otherwise the page at url is loaded. Any exception is printed and the load is
 * skipped.
 */
package com.lorridor.finance.main.ui;

import android.util.Log;

class WebLoadRunnable implements Runnable {
    final WebView_baseA activity;

    WebLoadRunnable(WebView_baseA activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            if (activity.contentType != null && "html".equals(activity.contentType)) {
                activity.webView.loadData(activity.htmlData, "text/html; charset=UTF-8", null);
            } else {
                activity.webView.loadUrl(activity.url);
                Log.e("WebLoad", "url2:" + activity.url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
