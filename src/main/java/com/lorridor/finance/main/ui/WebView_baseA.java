/*
 * Reads its extras in onCreate, fills the title bar and shows the share button only when a share
 * address is given. It sets up a WebView with JavaScript and DOM storage and posts the load to the
 * view, so it runs after the view is attached. Back walks the page history before leaving, and the
 * WebView is destroyed together with the activity. Sharing, JavaScript dialogs and loading are
 * handed to helper objects built with this activity.
 */
package com.lorridor.finance.main.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lorridor.finance.R;

/**
 * In-app browser: opens extra "web_url" under the title "web_title". Optional extras:
 * "content_type" ("html" loads "html_data" inline), "share_title"/"share_url" (show the share
 * button, which opens that page) and "event_id" (analytics event of the share button).
 */
public class WebView_baseA extends BaseCompatActivity {
    Context dialogContext;
    WebView webView;
    String url;
    String htmlData;
    String contentType;
    String eventId = "";
    String shareTitle;
    String shareUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a0000_webview_base);
        dialogContext = this;
        // Started without extras, an empty Bundle is used, so each lookup below returns its
        // default instead of failing on null.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        url = extras.getString("web_url", "");
        contentType = extras.getString("content_type");
        htmlData = extras.getString("html_data");
        eventId = extras.getString("event_id", "");
        // Without "share_title" the page title is used; this is null when neither extra is set.
        shareTitle = extras.getString("share_title", extras.getString("web_title"));
        shareUrl = extras.getString("share_url", "");
        ((TextView) findViewById(R.id.web_title)).setText(extras.getString("web_title", ""));
        // Bundle.getString returns the default only for a missing or null key, so an explicit ""
        // also keeps the button hidden.
        if (!"".equals(shareUrl)) {
            View share = findViewById(R.id.web_share);
            share.setVisibility(View.VISIBLE);
            share.setOnClickListener(new WebShareClickListener(this));
        }

        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient makes links load inside this WebView instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new JsDialogChromeClient(this));
        webView.post(new WebLoadRunnable(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps back through the page history; the screen closes only when there is
        // nothing left to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // webView is still null if onCreate failed before binding it, hence the check.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
