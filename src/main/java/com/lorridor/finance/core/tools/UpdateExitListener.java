/*
 * Dialog button handler that points the supplied intent at the version's url, starts it from the
 * checker's context and then finishes that context, which must be a TabActivity.
 */
package com.lorridor.finance.core.tools;

import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lorridor.finance.core.network.RestModel.VersionInfo;

class UpdateExitListener implements DialogInterface.OnClickListener {
	final UpdateChecker host;
	final Intent intent;
	final VersionInfo info;

	UpdateExitListener(UpdateChecker checker, Intent openIntent, VersionInfo versionInfo) {
		host = checker;
		intent = openIntent;
		info = versionInfo;
	}

	@Override
	public void onClick(DialogInterface dialog, int button) {
		// The same intent object is changed on every click, so its data always ends up as this
		// version's url.
		intent.setData(Uri.parse(info.url));
		host.context.startActivity(intent);
		((TabActivity) host.context).finish();
	}
}
