/*
 * Applies FreshNewsf's UI updates on the handler's thread, choosing by message code. The codes
 * cover showing the footer progress, resetting the footer to the loading-more text, and a failed
 * load that also stops the pull spinner. Others handle a new pushed item, which may sound the
 * notification before redrawing, and saving or applying read marks.
 */
package com.lorridor.finance.freshnews.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lorridor.finance.R;
import com.lorridor.finance.mxxxx.prefs.UserPrefs;

class FreshNewsHandler extends Handler {

	final FreshNewsf fragment;

	FreshNewsHandler(FreshNewsf f) {
		fragment = f;
	}

	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;
		switch (what) {
		case 894:
			fragment.footerText.setVisibility(View.GONE);
			fragment.footerProgress.setVisibility(View.VISIBLE);
			break;
		case 895:
			fragment.footerText.setVisibility(View.VISIBLE);
			fragment.footerProgress.setVisibility(View.GONE);
			fragment.footerText.setText(fragment.getResources().getString(
					R.string.loading_more));
			break;
		case 899:
			fragment.swipeRefresh.setRefreshing(false);
			fragment.footerText.setVisibility(View.VISIBLE);
			fragment.footerProgress.setVisibility(View.GONE);
			fragment.footerText.setText(fragment.getResources().getString(
					R.string.loading_fail2));
			break;
		// The sound plays only when it is enabled in UserPrefs, but the list is redrawn either
		// way.
		case 928:
			// 播放声音
			if (UserPrefs.isSoundEnabled(fragment.getActivity())) {
				fragment.notificationManager
						.notify(fragment.notificationId,
								fragment.notification);
			}
			fragment.refreshAdapter();
			break;
		case 931:
			fragment.saveReadNewsId((String) msg.obj);
			break;
		case 932:
			fragment.markReadNews();
			break;

		}
	}
}
