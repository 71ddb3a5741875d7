package com.lorridor.finance.core.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lorridor.finance.core.network.RestModel.VersionInfo;
import com.lorridor.finance.market.data.ServerConfig;

/**
 * Syncs the clock with the server, then asks the server for the latest version and, when it is
 * newer than the installed one, offers it: "open" leaves the app running, a forced update
 * ("force" = "1") opens the page and closes the main screen, or exits.
 */
public class UpdateChecker {

	Context context;

	public UpdateChecker() {
	}

	public void checkUpdate2(Context ctx, boolean reportLatest) {
		context = ctx;
		new UnixTimeSyncTask(this).execute();
		new VersionTask(reportLatest).execute();
	}

	/** Empties the image cache except the current launch advert image. */
	void clearCache() {
		SharedPreferences prefs = context.getSharedPreferences("com.fx678.finance.ad", Context.MODE_MULTI_PROCESS);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		String key = "ADVERT_LAUNCH_" + metrics.widthPixels + "_" + metrics.heightPixels;
		if (!key.equals(prefs.getString("key" + key, ""))) {
			key = "ADVERT_LAUNCH_720_1280";
		}
		StorageUtils.clearCacheExcept(key + "v" + prefs.getString("v" + key, "") + ".png");
	}

	int installedVersionCode() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		}
		catch (Exception e) {
			return 0;
		}
	}

	void showUpdate(VersionInfo info, boolean reportLatest) {
		// a screen closed while the check ran shows nothing (a dialog on it fails on a device)
		if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
			return;
		}
		if (info == null || info.code <= installedVersionCode()) {
			if (reportLatest) {
				Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
			}
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("发现新版本 " + info.version)
				.setMessage(info.message).setCancelable(false);
		if ("1".equals(info.force)) {
			builder.setPositiveButton("立即更新", new UpdateExitListener(this, intent, info))
					.setNegativeButton("退出", new ExitAppListener(this));
		}
		else {
			builder.setPositiveButton("立即更新", new UpdateOpenListener(this, intent, info))
					.setNegativeButton("以后再说", new DismissListener(this));
		}
		builder.show();
	}

	class VersionTask extends AsyncTask<Void, Void, VersionInfo> {
		private final boolean reportLatest;

		VersionTask(boolean reportLatest) {
			this.reportLatest = reportLatest;
		}

		@Override
		protected VersionInfo doInBackground(Void... params) {
			try {
				String json = new NetworkUtils().get(ServerConfig.getServer() + "/version/android.php");
				return new Gson().fromJson(json, VersionInfo.class);
			}
			catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(VersionInfo info) {
			showUpdate(info, reportLatest);
		}
	}
}
