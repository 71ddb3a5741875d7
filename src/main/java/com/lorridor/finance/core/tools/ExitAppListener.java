/*
 * Dialog button handler that closes the dialog, then finishes the checker's context, which must be
 * a TabActivity or the cast throws.
 */
package com.lorridor.finance.core.tools;

import android.app.TabActivity;
import android.content.DialogInterface;

class ExitAppListener implements DialogInterface.OnClickListener {
	final UpdateChecker host;

	ExitAppListener(UpdateChecker checker) {
		host = checker;
	}

	@Override
	public void onClick(DialogInterface dialog, int button) {
		dialog.dismiss();
		((TabActivity) host.context).finish();
	}
}
