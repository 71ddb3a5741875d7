/*
 * Fetches the avatar for a given path on a worker thread into the local avatar file. Then, on the
 * UI thread, it decodes that file into the activity's avatarView and shows a success toast. The
 * result is always null; the file on disk is what carries the image between the two steps.
 */
package com.lorridor.finance.account.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.lorridor.finance.MyApplication;
import com.lorridor.finance.core.tools.BitmapUtils;
import com.lorridor.finance.mxxxx.prefs.UserPrefs;

/**
 * 头像下载异步任务
 */
class AvatarDownloadTask extends AsyncTask {

	final MXXXXUserA activity;

	AvatarDownloadTask(MXXXXUserA userActivity) {
		this.activity = userActivity;
	}

	protected Object doInBackground(Object... params) {
		return this.downloadFile((String) params[0]);
	}

	protected void onPostExecute(Object result) {
		this.showAvatar((Void)result);
	}

	protected Void downloadFile(String ...params){
		MyApplication.logger.debug("saveFileFromUrl->"+UserPrefs.getAvatarPath(this.activity.getContext()));
		BitmapUtils.cacheThumbnail(this.activity.getContext(),params[0],UserPrefs.getAvatarPath(this.activity.getContext()));
		return null;
	}

	protected void showAvatar(Void result) {
		super.onPostExecute(result);
		Bitmap imageBitmap = BitmapUtils.loadBitmap(activity.getContext(),UserPrefs.getAvatarPath(activity.getContext()));
		this.activity.avatarView.setImageBitmap(imageBitmap);
		this.activity.showToast("头像修改成功！");
	}
}
