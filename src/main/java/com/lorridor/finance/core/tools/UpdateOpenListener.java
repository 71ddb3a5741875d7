/*
 * Dialog button handler that sets the version's url as the supplied intent's data and starts it
 * from the checker's context, leaving the current activity running.
 */
package com.lorridor.finance.core.tools;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lorridor.finance.core.network.RestModel.VersionInfo;

class UpdateOpenListener implements DialogInterface.OnClickListener {
	final UpdateChecker host;
	final Intent intent;
	final VersionInfo info;

	UpdateOpenListener(UpdateChecker checker, Intent openIntent, VersionInfo versionInfo) {
		host = checker;
		intent = openIntent;
		info = versionInfo;
	}

	@Override
	public void onClick(DialogInterface dialog, int button) {
		intent.setData(Uri.parse(info.url));
		host.context.startActivity(intent);
	}
}
