/*
 * Dialog button handler that closes its dialog and does nothing else.
 */
package com.lorridor.finance.core.tools;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
	final UpdateChecker host;

	DismissListener(UpdateChecker checker) {
		host = checker;
	}

	@Override
	public void onClick(DialogInterface dialog, int button) {
		dialog.dismiss();
	}
}
