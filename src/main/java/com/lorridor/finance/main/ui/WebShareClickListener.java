/*
 * Click handler for WebView_baseA's share button: it passes eventId to b.a unless eventId is
 * empty, then opens shareUrl with shareTitle through WebViewLauncher.openWebView.
 */
package com.lorridor.finance.main.ui;

import android.view.View;

import com.umeng.a.b;
import com.lorridor.finance.core.tools.WebViewLauncher;

class WebShareClickListener implements View.OnClickListener {
    final WebView_baseA activity;

    WebShareClickListener(WebView_baseA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!"".equals(activity.eventId)) {// 统计点击量
            b.a(activity, activity.eventId);
        }
        new WebViewLauncher().openWebView(activity, activity.shareUrl, activity.shareTitle);
    }
}
