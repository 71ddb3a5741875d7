/*
 * Carries a prepared Qzone Bundle to tencentApi.b once postQzone posts it through MainHandler. It
 * passes the dialog's context as an Activity along with the shared listener, and does nothing
 * while tencentApi is null.
 */
package com.lorridor.finance.share;

import android.app.Activity;
import android.os.Bundle;

class ShareQzoneRunnable implements Runnable {
	final ShareDialog dialog;
	final Bundle bundle;

  	ShareQzoneRunnable(ShareDialog dialog, Bundle bundle) {
  		this.dialog = dialog;
		this.bundle = bundle;
	}
	
    @Override
    public void run() {
    	if (dialog.tencentApi != null) {
            dialog.tencentApi.b((Activity) dialog.context, bundle, dialog.listener);
        }
    }
}
