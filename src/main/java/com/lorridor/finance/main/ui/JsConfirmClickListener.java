/*
 * Dialog button handler that calls confirm on the JsResult it was built with, so a waiting
 * JavaScript alert or confirm returns as if OK was pressed.
 */
package com.lorridor.finance.main.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmClickListener implements DialogInterface.OnClickListener {
    final JsDialogChromeClient owner;
    final JsResult result;

    JsConfirmClickListener(JsDialogChromeClient owner, JsResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
