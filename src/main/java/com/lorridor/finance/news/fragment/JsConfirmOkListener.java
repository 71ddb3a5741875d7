/*
 * OK-button listener for the script confirm dialog built in DetailWebChromeClient; clicking
 * confirms the held JsResult, so the page's confirm() call returns true.
 */
package com.lorridor.finance.news.fragment;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmOkListener implements DialogInterface.OnClickListener {
    final DetailWebChromeClient chromeClient;
    final JsResult result;

    JsConfirmOkListener(DetailWebChromeClient detailWebChromeClient, JsResult jsResult) {
        this.chromeClient = detailWebChromeClient;
        this.result = jsResult;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
