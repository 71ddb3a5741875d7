/*
 * Runs MainA's command messages on the main thread: opening or closing the left drawer through
 * MainA's static fields, showing the cached ad image, and the delayed update check. It keeps the
 * activity directly and reads and writes its ad fields, which is why MainA's onDestroy removes all
 * pending messages.
 */
package com.lorridor.finance.main.ui;

import android.os.Handler;
import android.os.Message;

import com.lorridor.finance.core.tools.StorageUtils;
import com.lorridor.finance.core.tools.UpdateChecker;

class MainHandler extends Handler {
    final MainA activity;

    MainHandler(MainA activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Both drawer commands need MainA's static drawer fields, which are set from
            // initDrawer until onDestroy.
            case MainA.CMD_CLOSELEFTDRAWER:
                MainA.drawerLayout.closeDrawer(MainA.leftDrawerLayout);
                break;
            case MainA.CMD_OPENLEFTDRAWER:
                MainA.drawerLayout.openDrawer(MainA.leftDrawerLayout);
                break;
            case MainA.CMD_LOADAD_CACHE:
                // The cache file name is adKey+"v"+version+".png", matching the name AdLoadTask
                // writes. A miss forgets the recorded version, so loadAdImage downloads the image.
                activity.adBitmapCache = StorageUtils.loadBitmapFromCache(activity.adKey+"v" + activity.adVersion + ".png");
                if (activity.adBitmapCache != null) {
                    activity.adImageView.setImageBitmap(activity.adBitmapCache);
                } else {// 如果没找到，需要下载
                    activity.adPrefs.edit().remove("key_old_adv" + activity.adKey).commit();
                    // With the recorded version removed, loadAdImage reads "" for it. Any
                    // non-empty adVersion then leads to a download when storage is usable, or to a
                    // direct Glide load when it is not.
                    activity.loadAdImage();
                }
                break;
            case MainA.CMD_CHECKUP:// 1.每次更新轻轻的检查
                new UpdateChecker().checkUpdate2(activity, false);
                break;
        }
    }
}
