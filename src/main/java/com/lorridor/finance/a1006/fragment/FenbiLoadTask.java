/*
 * Background task started by FenbiFragment.loadData. It seeds the fragment's list with a
 * placeholder row through the static helper, passing only params[0]. Any exception is printed and
 * reported to the fragment's handler as message 900. The post-execute step adds no work of its
 * own.
 */
package com.lorridor.finance.a1006.fragment;

import android.os.AsyncTask;

@SuppressWarnings("rawtypes")
class FenbiLoadTask extends AsyncTask {

	final FenbiFragment fragment;

	FenbiLoadTask(final FenbiFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return run((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		finishLoad((Void) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	};

	protected Void run(String... params) {
		try {
			FenbiFragment.loadEmptyData(fragment, params[0]);
		} catch (Exception e) {
			e.printStackTrace();
			FenbiFragment.postEmptyMsg(fragment, 900);
		}
		return null;
	}

	protected void finishLoad(Void result) {
		super.onPostExecute(result);
	}
}
