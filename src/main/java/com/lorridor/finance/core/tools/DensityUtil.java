package com.lorridor.finance.core.tools;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Screen metrics and dp conversion. The layout params returned here are RelativeLayout params:
 * the views they are set on sit in a RelativeLayout in their row layouts.
 */
public class DensityUtil {

	public static int dipToPx(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dpToPx(Context context, float dp) {
		return dipToPx(context, dp);
	}

	public static int dip2px(Context context, float dp) {
		return dipToPx(context, dp);
	}

	public static int dp2px(Context context, float dp) {
		return dipToPx(context, dp);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : dipToPx(context, 24);
	}

	/** Full width, half as high as the screen is wide (the home banner). */
	public static RelativeLayout.LayoutParams matchWidthParams(Context context) {
		return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getScreenWidth(context) / 2);
	}

	/** Screen width, half as high (a news list's header image). */
	public static RelativeLayout.LayoutParams getImageParams(Context context) {
		return new RelativeLayout.LayoutParams(getScreenWidth(context), getScreenWidth(context) / 2);
	}
}
