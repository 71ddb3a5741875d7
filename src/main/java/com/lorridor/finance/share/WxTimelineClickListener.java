/*
 * Handles a tap on the WeChat timeline button. It checks wxTimelineSupported rather than
 * wxInstalled and shows a toast when that is false. Otherwise it calls shareWxTimeline in
 * shareMode and dismisses the dialog.
 */
package com.lorridor.finance.share;

import android.view.View;
import android.widget.Toast;

class WxTimelineClickListener implements View.OnClickListener {
	final ShareDialog dialog;

  	WxTimelineClickListener(ShareDialog dialog) {
  		this.dialog = dialog;
	}
	
    @Override
    public void onClick(View v) {
        if (!dialog.wxTimelineSupported) {
            Toast.makeText(dialog.context, "应用未安装", Toast.LENGTH_SHORT).show();
        } else {
            dialog.shareWxTimeline(dialog.shareMode);
            dialog.dialog.dismiss();
        }
    }
}
