/*
 * Gives the detail fragment's WebView native dialogs for script alerts and confirms, and drives
 * the fragment's progress bar from page load progress. Each dialog button hands the pending
 * JsResult to one of the small listener classes. Cancelling the dialog, for example with the back
 * key, settles the result too, so script waiting on a dialog resumes either way.
 */
package com.lorridor.finance.news.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class DetailWebChromeClient extends WebChromeClient {
    final NewsDetailFragment fragment;

    DetailWebChromeClient(NewsDetailFragment newsDetailFragment) {
        this.fragment = newsDetailFragment;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // Answering true means the page waits for the dialog; the OK button or a cancel confirms
        // the result, so script never stays blocked.
        new AlertDialog.Builder(fragment.getActivity()).setTitle("提示：").setMessage(message).setPositiveButton(android.R.string.ok, new JsAlertOkListener(this, result)).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                result.confirm();
            }
        }).create().show();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        // A confirm answers true on OK, and false on Cancel or on a cancelled dialog, which is
        // what the page's confirm() call returns.
        new AlertDialog.Builder(fragment.getActivity()).setTitle("提示：").setMessage(message).setPositiveButton(android.R.string.ok, new JsConfirmOkListener(this, result)).setNegativeButton(android.R.string.cancel, new JsConfirmCancelListener(this, result)).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                result.cancel();
            }
        }).create().show();
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // At 100 the bar hides; any lower value re-shows a hidden bar before setting it, so a
        // second load in the same view shows progress again.
        if (newProgress == 100) {
            fragment.progressBar.setVisibility(View.GONE);
        } else {
            if (fragment.progressBar.getVisibility() == View.GONE) {
                fragment.progressBar.setVisibility(View.VISIBLE);
            }
            fragment.progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }
}
