/*
 * Service whose every start command launches one SlideRefreshTask on a thread pool; it does not
 * support binding. runSlideTask runs a SlideLoadTask for a single QuoteGroup with the same
 * executor choice.
 */
package com.lorridor.finance.core.tools;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;

import com.lorridor.finance.home.data.QuoteGroup;

public class RefreshSlidesService extends Service {

	Bitmap currentSlide, previewSlide;
	SharedPreferences prefs;

	FinanceUtils slideSource = new FinanceUtils();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	String lastUrl;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.getInstance().info("onStartCommand");
		refresh();
		// START_NOT_STICKY tells the system not to recreate the service after killing it, so a
		// lost refresh waits for the next explicit start.
		return START_NOT_STICKY;
	}

	public void refresh() {
		try {
			Logger.getInstance().info("refresh");
			runRefreshTask(new SlideRefreshTask(this));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@TargetApi(11)
	final void runRefreshTask(SlideRefreshTask task) {
		// From API 11 plain execute runs tasks one at a time on a shared serial executor, so the
		// thread pool is named to let this task run alongside others.
		if (Build.VERSION.SDK_INT >= 11) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		}
		else {
			task.execute(new Void[0]);
		}

	}

	@TargetApi(11)
	void runSlideTask(SlideLoadTask task, QuoteGroup quote) {
		if (Build.VERSION.SDK_INT >= 11) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new QuoteGroup[] { quote });
		}
		else {
			task.execute(new QuoteGroup[] { quote });
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
