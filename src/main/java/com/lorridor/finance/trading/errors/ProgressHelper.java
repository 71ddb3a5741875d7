/*
 * Stateless helpers for the trading screens: a connectivity check, hiding the soft keyboard, a
 * fixed network-unavailable toast, and showing or hiding a ProgressDialog that the caller creates
 * and owns. The show, hide, dismiss and dismissProgress aliases only forward to showProgress or
 * hideProgress, so a change to those two reaches every caller.
 */
package com.lorridor.finance.trading.errors;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * Progress dialog and network helpers of the trading screens.
 */
public class ProgressHelper {

	/** Whether a network connection is up. */
	public boolean isAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service leaves info null, and the method then reports false.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Hides the soft keyboard before a request. */
	public void prepare(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Without an input service or a view, there is no window token, so nothing is hidden.
		if (imm != null && view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public void showUnavailable(Context context) {
		Toast.makeText(context, "网络不可用，请检查网络连接", Toast.LENGTH_SHORT).show();
	}

	public void showProgress(ProgressDialog dialog, String message) {
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage(message);
		// Back can dismiss the spinner, but that does not stop the work it stands for.
		dialog.setCancelable(true);
		dialog.show();
	}

	public void show(ProgressDialog dialog, String message) {
		showProgress(dialog, message);
	}

	public void hideProgress(ProgressDialog dialog) {
		// A null dialog, or one already hidden, is ignored, so hiding twice does no harm.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void hide(ProgressDialog dialog) {
		hideProgress(dialog);
	}

	public void dismiss(ProgressDialog dialog) {
		hideProgress(dialog);
	}

	public void dismissProgress(ProgressDialog dialog) {
		hideProgress(dialog);
	}
}
