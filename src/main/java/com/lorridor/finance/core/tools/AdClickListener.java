package com.lorridor.finance.core.tools;

import android.content.Context;
import android.view.View;

/**
 * An advert button's click: sends the event "ADVERT_" + id, then opens the advert's url in the
 * in-app browser.
 */
class AdClickListener implements View.OnClickListener {
	private final Context context;
	private final String adId;
	private final String title;
	private final String url;

	AdClickListener(Context context, String adId, String title, String url) {
		this.context = context;
		this.adId = adId;
		this.title = title;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		com.umeng.a.b.a(context, "ADVERT_" + adId);
		new WebViewLauncher().openWebView(context, url, title);
	}
}
