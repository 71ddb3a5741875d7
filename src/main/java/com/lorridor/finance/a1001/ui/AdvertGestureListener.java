/*
 * Maps gestures to advert actions: a leftward fling posts message 925, which AdvertHandler maps to
 * goToMain; a single tap calls openAdPage.
 */
package com.lorridor.finance.a1001.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

class AdvertGestureListener extends GestureDetector.SimpleOnGestureListener {
	final StartAdvertA advert;
	AdvertGestureListener(StartAdvertA advert){
		this.advert=advert;
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		final float distance = (e2.getX() - e1.getX());
		// End minus start x: 300 to 280 gives -20 and counts, while short or rightward flings are
		// ignored.
		if (distance < -10) {
			advert.handler.sendEmptyMessage(925);
		}
		return true;
	}
	@Override
	public boolean onSingleTapUp(MotionEvent ev) {
		advert.openAdPage();
		return true;
	}

}
