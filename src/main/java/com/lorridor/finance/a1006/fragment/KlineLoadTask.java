/*
 * Loads K-line data for a Line_k_Fragment off the main thread. onPreExecute shows the loading
 * indicator, and loadKline passes the first three params to requestKline. finishLoad hides the
 * indicator, schedules a refresh and posts 902 to the static handler 300 ms later to redraw the
 * chart. Failures are printed and sent as message 900.
 */
package com.lorridor.finance.a1006.fragment;

import android.os.AsyncTask;

/**
 * 异步查询任务
 */
@SuppressWarnings("rawtypes")
class KlineLoadTask extends AsyncTask {

	@Override
	protected Object doInBackground(Object... params) {
		// 异步查询任务
		return loadKline((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		// 查询完成
		finishLoad((Void) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// 显示提示信息
		fragment.loadListener.showLoading();
	};

	final Line_k_Fragment fragment;

	KlineLoadTask(final Line_k_Fragment fragment) {
		super();
		this.fragment = fragment;
	}

	protected Void loadKline(String... params) {
		try {
			fragment.requestKline(params[0], params[1], params[2]);
		} catch (Exception e) {
			e.printStackTrace();
			fragment.postMessage(900);
		}
		return null;
	}

	protected void finishLoad(Void result) {
		super.onPostExecute(result);
		fragment.loadListener.hideLoading();
		fragment.listener.scheduleRefresh();
		Line_k_Fragment.handler.sendEmptyMessageDelayed(902, 300);
	}

}
