package com.lorridor.finance.core.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.lorridor.finance.a1005.model.NewsList;

/**
 * Refreshes the service's slide: reads the home news list and, when the first banner image has
 * changed, downloads it; the old slide becomes the preview.
 */
class SlideRefreshTask extends AsyncTask<Void, Void, Void> {
	final RefreshSlidesService service;

	SlideRefreshTask(RefreshSlidesService service) {
		this.service = service;
	}

	@Override
	protected Void doInBackground(Void... params) {
		Context context = service;
		NewsList list = new AdParser().parseAdData(context, new NetworkUtils().get(UrlHelper.newsListUrl(context)));
		if (list == null || list.items.isEmpty()) {
			return null;
		}
		String url = list.items.get(0).imageUrl;
		if (url != null && url.length() > 0 && !url.equals(service.lastUrl)) {
			Bitmap slide = BitmapUtils.downloadBitmap(url);
			if (slide != null) {
				service.previewSlide = service.currentSlide;
				service.currentSlide = slide;
				service.lastUrl = url;
			}
		}
		return null;
	}
}
