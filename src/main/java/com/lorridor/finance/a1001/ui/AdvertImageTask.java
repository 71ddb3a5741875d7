/*
 * Downloads an image in the background: doInBackground decodes the stream from params[0] into
 * logo.bitmap and saves it to the cache as logo.imageFileName, then onPostExecute stores
 * logo.version in the ad preferences under key_old_adv plus logo.adKey.
 */
package com.lorridor.finance.a1001.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;

import com.lorridor.finance.core.tools.StorageUtils;

class AdvertImageTask extends AsyncTask<String, Integer, Void> {
	final LogoA logo;

	AdvertImageTask(LogoA logo) {
		super();
		this.logo = logo;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(String... params) {
		try {
			InputStream in = StorageUtils.openUrlStream(params[0]);
			try {
				logo.bitmap= BitmapFactory.decodeStream(in);
			} finally {
				if (in != null) in.close();
			}
			StorageUtils.saveBitmapToCache(logo.bitmap,logo.imageFileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		logo.getSharedPreferences("com.fx678.finance.ad", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS).edit().putString("key_old_adv"+logo.adKey,logo.version).commit();
	}
}
