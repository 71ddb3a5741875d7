/*
 * OK-button listener for the script alert dialog built in DetailWebChromeClient; clicking confirms
 * the held JsResult, releasing the page script that waits on the alert.
 */
package com.lorridor.finance.news.fragment;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertOkListener implements DialogInterface.OnClickListener {
    final DetailWebChromeClient chromeClient;
    final JsResult result;

    JsAlertOkListener(DetailWebChromeClient detailWebChromeClient, JsResult jsResult) {
        this.chromeClient = detailWebChromeClient;
        this.result = jsResult;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
