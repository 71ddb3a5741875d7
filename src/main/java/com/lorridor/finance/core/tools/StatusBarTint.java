package com.lorridor.finance.core.tools;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Lays a coloured view of the status bar's height over the top of a translucent status bar.
 */
public class StatusBarTint {

	private final View tintView;

	public StatusBarTint(Activity activity) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		tintView = new View(activity);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				DensityUtil.getStatusBarHeight(activity));
		params.gravity = android.view.Gravity.TOP;
		tintView.setLayoutParams(params);
		tintView.setVisibility(View.GONE);
		decor.addView(tintView);
	}

	public void setTranslucent(boolean enabled) {
		tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	/** Tints with a colour resource. */
	public void setColor(int colorRes) {
		tintView.setBackgroundColor(tintView.getResources().getColor(colorRes));
	}
}
