/*
 * Loads chart data off the main thread while the host shows a loading indicator. onPreExecute
 * shows the indicator, load calls loadKline with the first two string arguments, and onPostExecute
 * hides the indicator.
 */
package com.lorridor.finance.trade.ui;

import android.os.AsyncTask;

class LoadWithProgressTask extends AsyncTask {

    final LineTimeFragment fragment;

    LoadWithProgressTask(LineTimeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Object doInBackground(Object[] options) {
        return load((String) options[0], (String) options[1]);
    }

    @Override
    protected void onPostExecute(Object result) {
        finishLoad((Void) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        fragment.host.showLoading();
    }

	protected Void load(String... options) {
		try {
			fragment.loadKline(options[0], options[1]);
		} catch (Exception ex) {
			ex.printStackTrace();
            fragment.sendMessage(900);
		}

        return null;
	}

	protected void finishLoad(Void result) {
		super.onPostExecute(result);
        fragment.host.hideLoading();
	}
}
