package com.lorridor.finance.m1006.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shrinks pages as they move off centre.
 */
class ZoomPageTransformer implements ViewPager.PageTransformer {

	private final M1006FA activity;

	ZoomPageTransformer(M1006FA activity) {
		this.activity = activity;
	}
	@Override
	public void transformPage(View page, float position) {

		// position的3种状态：-1 - 前一个  0- 当前页 1- 下一个

		float f = position<0?position*-1:position;
		// Position 0 gives f=1 and scale 1.0; position ±1 gives f=0 and scale 0.8; ±0.5 gives 0.9.
		f = Math.abs(f-1);
		page.setScaleX((float) (0.8f+(f/5f)));//宽度放大比例
		page.setScaleY((float) (0.8f+(f/5f)));//高度放大比例
	}

}
