/*
 * Shows JavaScript alert and confirm calls from a WebView as native dialogs built on
 * WebView_baseA's dialogContext. Each handler returns true, which tells the WebView that the
 * dialog is handled here. The page then waits until the JsResult is settled, either by a button or
 * by cancelling the dialog.
 */
package com.lorridor.finance.main.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class JsDialogChromeClient extends WebChromeClient {
    final WebView_baseA activity;

    JsDialogChromeClient(WebView_baseA activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        new AlertDialog.Builder(activity.dialogContext).setTitle("提示：").setMessage(message)
                .setPositiveButton(android.R.string.ok, new JsConfirmClickListener(this, result))
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        result.confirm();
                    }
                })
                .create()
                .show();
        // Returning true stops the WebView from showing its own dialog. One of the listeners must
        // then confirm or cancel the result, or the page's script stays waiting.
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        // Each button settles the JsResult; a dialog dismissed without a button cancels the
        // result.
        new AlertDialog.Builder(activity.dialogContext).setTitle("提示：").setMessage(message)
                .setPositiveButton(android.R.string.ok, new JsConfirmClickListener(this, result))
                .setNegativeButton(android.R.string.cancel, new JsCancelClickListener(this, result))
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        result.cancel();
                    }
                })
                .create()
                .show();
        return true;
    }
}
