package com.lorridor.finance.core.tools;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.lorridor.finance.home.data.QuoteGroup;

/**
 * Loads the service's last slide image again (for the quote group it is shown with).
 */
class SlideLoadTask extends AsyncTask<QuoteGroup, Void, Void> {
	final RefreshSlidesService service;

	SlideLoadTask(RefreshSlidesService service) {
		this.service = service;
	}

	@Override
	protected Void doInBackground(QuoteGroup... groups) {
		if (service.lastUrl != null) {
			Bitmap slide = BitmapUtils.downloadBitmap(service.lastUrl);
			if (slide != null) {
				service.currentSlide = slide;
			}
		}
		return null;
	}
}
