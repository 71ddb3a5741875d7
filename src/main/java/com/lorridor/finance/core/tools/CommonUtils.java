package com.lorridor.finance.core.tools;

import android.app.ProgressDialog;

/**
 * Progress dialog helpers for the account and game screens.
 */
public class CommonUtils {

	public CommonUtils() {
	}

	/** Shows the dialog with the message, if it is not showing already. */
	public void showProgress(ProgressDialog dialog, String message) {
		dialog.setMessage(message);
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	public void dismissProgress(ProgressDialog dialog) {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
