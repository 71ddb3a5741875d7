/*
 * Carries out PushNewsFA2's deferred open. For message 837 it fills an empty publish time from
 * SignUtil.currentTime, then opens the detail screen with the id from the message, the activity's
 * stored title and no image; other codes are ignored.
 */
package com.lorridor.finance.activitys;

import android.os.Handler;
import android.os.Message;

import com.lorridor.finance.core.tools.SignUtil;

class PushNewsHandler extends Handler {

	final PushNewsFA2 activity;

	PushNewsHandler(PushNewsFA2 fa) {
		activity = fa;
	}
	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;
		switch (what) {
		case 837:
		{
			if(activity.publishTime == null || activity.publishTime.equals("")){
				activity.publishTime = SignUtil.currentTime(activity.getContext());
			}
			activity.openNewsDetail((String)msg.obj, activity.newsTitle, activity.publishTime, "");
		}
			break;

		}
	}
}
