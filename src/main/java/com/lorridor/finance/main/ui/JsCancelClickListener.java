/*
 * Dialog button handler that calls cancel on the JsResult it was built with, so a waiting
 * JavaScript confirm returns false.
 */
package com.lorridor.finance.main.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsCancelClickListener implements DialogInterface.OnClickListener {
    final JsDialogChromeClient owner;
    final JsResult result;

    JsCancelClickListener(JsDialogChromeClient owner, JsResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.cancel();
    }
}
