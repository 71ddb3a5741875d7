/*
 * Downloads the current ad image off the main thread and hands it back to MainA through that
 * activity's fields. onPreExecute builds the cache file name from adKey and adVersion.
 * doInBackground decodes the stream at adImageUrl into adBitmap, writes it to that file and may
 * pre-cache a thumbnail. onPostExecute records the version and shows the image read back from the
 * file. The three steps share no state of their own; they communicate only through the owning
 * MainA.
 */
package com.lorridor.finance.main.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;

import com.lorridor.finance.core.tools.BitmapUtils;
import com.lorridor.finance.core.tools.StorageUtils;
import com.lorridor.finance.mxxxx.prefs.UserPrefs;

class AdLoadTask extends AsyncTask<String, Void, Void> {
    final MainA activity;

    AdLoadTask(MainA activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(String... params) {
        try {
            // The URL comes from activity.adImageUrl, not from the task arguments. A failed open
            // or decode lands in the catch below, and adBitmap then keeps whatever value it had
            // before.
            InputStream in = StorageUtils.openUrlStream(activity.adImageUrl);
            try {
                activity.adBitmap = BitmapFactory.decodeStream(in);
            } finally {
                if (in != null) in.close();
            }
            StorageUtils.saveBitmapToCache(activity.adBitmap, activity.imagePath);
            // 缓存图片
            if (!"0".equals(UserPrefs.getThumbUrl(activity))) {// 如果链接不是0，需要预先缓存该图片
                BitmapUtils.cacheThumbnail(activity, UserPrefs.getThumbUrl(activity), UserPrefs.getThumbTitle(activity));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // 记录广告的版本号
        SharedPreferences pre = activity.getSharedPreferences("com.fx678.finance.ad",
                Context.MODE_MULTI_PROCESS);
        // Records the version as downloaded only when the download succeeded.
        if (activity.adBitmap != null) pre.edit().putString("key_old_adv"+activity.adKey, activity.adVersion).commit();
        try {
            // The view shows the bitmap read back from the file rather than adBitmap, so it
            // reflects what was actually saved. A missing file leaves the view unchanged.
            activity.adBitmapCache = StorageUtils.loadBitmapFromCache(activity.imagePath);
            if (activity.adBitmapCache != null) {
                activity.adImageView.setImageBitmap(activity.adBitmapCache);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // For example, adKey "ADVERT_LAUNCH_720_1280" with version "3" gives
        // "ADVERT_LAUNCH_720_1280v3.png", the same name MainHandler reads for CMD_LOADAD_CACHE.
        // This runs on the main thread before doInBackground, so both later steps use this name.
        activity.imagePath = activity.adKey+"v" + activity.adVersion + ".png";
    }
}
