/*
 * Handles a tap on the Weibo button. When weiboInstalled is false it shows a short toast and
 * leaves the dialog open. Otherwise it calls shareWeibo with shareMode and dismisses the dialog.
 */
package com.lorridor.finance.share;

import android.view.View;
import android.widget.Toast;

class WeiboClickListener implements View.OnClickListener {
	final ShareDialog dialog;

  	WeiboClickListener(ShareDialog dialog) {
  		this.dialog = dialog;
	}
	
    @Override
    public void onClick(View v) {
        if (!dialog.weiboInstalled) {
            Toast.makeText(dialog.context, "应用未安装", Toast.LENGTH_SHORT).show();
        } else {
            dialog.shareWeibo(dialog.shareMode);
            dialog.dialog.dismiss();
        }
    }
}
