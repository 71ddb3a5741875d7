/*
 * Cancel-button listener for the script confirm dialog built in DetailWebChromeClient; clicking
 * cancels the held JsResult, so the page's confirm() call returns false.
 */
package com.lorridor.finance.news.fragment;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmCancelListener implements DialogInterface.OnClickListener {
    final DetailWebChromeClient chromeClient;
    final JsResult result;

    JsConfirmCancelListener(DetailWebChromeClient detailWebChromeClient, JsResult jsResult) {
        this.chromeClient = detailWebChromeClient;
        this.result = jsResult;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.cancel();
    }
}
