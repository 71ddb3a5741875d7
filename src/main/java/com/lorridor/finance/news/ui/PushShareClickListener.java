/*
 * On click opens the owner's pageUrl in a web view through WebViewLauncher with the owner's
 * pageTitle, first storing a single space back into pageTitle when it is empty.
 */
package com.lorridor.finance.news.ui;

import android.view.View;

import com.lorridor.finance.core.tools.WebViewLauncher;

/**
 * 点击打开WebView
 *
 */
class PushShareClickListener implements View.OnClickListener {

    final PushNewsDetailFA owner;

    PushShareClickListener(final PushNewsDetailFA owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if ("".equals(owner.pageTitle)) {
            owner.pageTitle = " ";
        }
        new WebViewLauncher().openWebView(owner.getContext(), owner.pageUrl, owner.pageTitle);
    }

}
