/*
 * Captures the screen on the UI thread, saves it as a JPEG on a worker thread, then publishes the
 * results and uploads the file. onPreExecute builds a path unique to the task, stores it in
 * activity.screenshotPath, shows a toast and takes the bitmap. saveScreenshot writes the file only
 * when external storage is mounted. shareSavedImage copies url, path and saved flag into the
 * activity and starts ImageUploader only when the save succeeded. Because the AsyncTask is raw,
 * params and result are cast by hand.
 */
package com.lorridor.finance.m1006.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.lorridor.finance.core.tools.ImageUtils;
import com.lorridor.finance.common.upload.ImageUploader;

class ScreenshotTask extends AsyncTask {

	private final M1006FA activity;
	Bitmap bitmap = null;
	ImageUtils screenshotHelper;
	private String taskPath;
	private String taskUrl;
	private boolean taskSaved;

	ScreenshotTask(M1006FA activity) {
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// Only index 0, the share url, is read.
		return saveScreenshot((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		shareSavedImage((Void) result);
	}


	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		this.screenshotHelper = new ImageUtils();
		// Milliseconds-resolution name, so each task writes its own file.
		this.taskPath = ImageUtils.getImageDir(this.activity.getContext()) + "/screen_share_" + System.currentTimeMillis() + ".jpg";
		this.activity.screenshotPath = this.taskPath;
		Toast.makeText(this.activity.getContext(), "正在截屏，请稍候...", Toast.LENGTH_SHORT).show();
		// Captured here on the UI thread, before the worker thread starts.
		bitmap = ImageUtils.takeScreenshot((Activity) this.activity.getContext());
	}

	protected Void saveScreenshot(String... params) {
		this.taskUrl = params[0];
		this.taskSaved = false;
		try {
			// "mounted" is the value of Environment.MEDIA_MOUNTED; any other state leaves
			// taskSaved false.
			if (Environment.getExternalStorageState().equals("mounted")) {
				ImageUtils.saveBitmap(this.bitmap, this.taskPath);
				// Set only after saveBitmap returns, so an exception leaves the flag false.
				this.taskSaved = true;
			} else {
				this.taskSaved = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	protected void shareSavedImage(Void result) {
		super.onPostExecute(result);
		this.activity.shareUrl = this.taskUrl;
		this.activity.screenshotPath = this.taskPath;
		this.activity.screenshotSaved = this.taskSaved;
		if (this.taskSaved) {
			// Passes the url, the saved path and the share title read from the activity.
			new ImageUploader(this.activity.getContext(), this.activity.handler, "image", "share", this.taskUrl, this.taskPath, 2, this.activity.shareTitle).upload();
		}
	}

}
