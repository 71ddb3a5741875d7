/*
 * Fetches the server's Unix time in the background, stores it with its offset from the device
 * clock in the "htsetting" preferences, then asks the UpdateChecker to clear its cache. The editor
 * and fetcher are created in onPreExecute before doInBackground uses them.
 */
package com.lorridor.finance.core.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.lorridor.finance.market.data.ServerConfig;

class UnixTimeSyncTask extends AsyncTask<String, Object, String> {

	final UpdateChecker host;

	UnixTimeSyncTask(UpdateChecker checker) {
		super();
		host = checker;
	}

	private SharedPreferences.Editor editor;
	private NetworkUtils fetcher;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		editor = host.context.getSharedPreferences("htsetting", Context.MODE_MULTI_PROCESS).edit();
		fetcher = new NetworkUtils();
	}

	@Override
	protected void onPostExecute(String result) {
		this.onResult(result);
	}

	@Override
	protected String doInBackground(String[] params) {
		return this.fetchServerTime(params);
	}

	protected String fetchServerTime(String... params) {
		String result = null;

		result = fetcher.fetch(ServerConfig.rebase("http://time.example/unixtime.php"));
		result = result == null ? "" : result.trim();
		try {
			// Parsing only validates the reply; a number outside int range also fails and is
			// treated as empty.
			Integer.parseInt(result);
		} catch (NumberFormatException e) {
			result = "";
		}
		// An empty or non-numeric reply is treated as failure.
		if (!"".equals(result)) {
			int now = (int) (System.currentTimeMillis() / 1000);
			int unixTime = Integer.parseInt(result);
			// The offset is server minus device seconds, e.g. server 1000100 and device 1000000
			// give 100; on failure the device time is stored with offset 0.
			int diff = unixTime - now;

			editor.putString("unixtime", result);
			editor.putInt("unixtimedif", diff);
		}
		else {
			editor.putString("unixtime", String.valueOf(System.currentTimeMillis() / 1000));
			editor.putInt("unixtimedif", 0);
		}
		editor.commit();
		host.clearCache();
		return null;
	}

	protected void onResult(String result) {
		super.onPostExecute(result);
	}

}
