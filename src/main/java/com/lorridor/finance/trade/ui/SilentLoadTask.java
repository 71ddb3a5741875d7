/*
 * Loads chart data off the main thread without showing any loading indicator. load calls loadKline
 * with the first two string arguments; on failure it prints the trace and sends message 900
 * through the fragment.
 */
package com.lorridor.finance.trade.ui;

import android.os.AsyncTask;

class SilentLoadTask extends AsyncTask {

    final LineTimeFragment fragment;

    SilentLoadTask(LineTimeFragment fragment) {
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
	}
}
