/*
 * Dispatches messages for M1006FA by code: 884 broadcasts a select action, 888 opens a share
 * dialog built from a NewsItem plus the activity's shareUrl and screenshotPath, and 896 writes a
 * date label onto the static search button. Other codes are ignored.
 */
package com.lorridor.finance.m1006.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lorridor.finance.common.model.NewsItem;
import com.lorridor.finance.share.ShareDialog;

class M1006MessageHandler extends Handler {

	private final M1006FA activity;

	M1006MessageHandler(M1006FA activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 884: {
				Intent intent = new Intent();
				intent.setAction("com.lorridor.finance.m1006.receiver.select");
				this.activity.sendBroadcast(intent);
				break;
			}

			case 888: {
				// For code 888 the message object must be a NewsItem, or this cast throws.
				NewsItem newsItem = (NewsItem) msg.obj;
				ShareDialog shareDialog = new ShareDialog(this.activity.getContext(),
						10003, this.activity.shareUrl);
				shareDialog.setTargetUrl(newsItem.getTargetUrl());
				shareDialog.setImageUrl(newsItem.getImageUrl());
				shareDialog.setSummary(this.activity.screenshotPath);
				shareDialog.showDialog();
				break;
			}

			case 896: {
				String[] split = ((String) msg.obj).split("-");
				// For "A-B-C" the button shows "B  C", with two spaces between the parts.
				M1006FA.searchButton.setText(split[1] + "  " + split[2]);
				break;
			}
		}

	}

}
