/*
 * Starts an AdFetchTask with the given context, but only when the app's package name equals one
 * fixed string; otherwise load does nothing beyond storing the context.
 */
package com.lorridor.finance.a1001.loader;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

@SuppressWarnings("ALL")
public class AdLoader {

    Context context;

    public void load(Context context) {
        this.context = context;
        if (isTargetPackage()) {
            AdFetchTask task = new AdFetchTask(this);
            // From API 11, the thread-pool executor lets the fetch run alongside other AsyncTasks.
            if (Build.VERSION.SDK_INT >= 11) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null, (Void) null);
            } else {
                task.execute((Void) null, (Void) null);
            }
        }
    }

    private boolean isTargetPackage() {
        return "com.fx678.finace".equals(context.getPackageName());
    }
}
