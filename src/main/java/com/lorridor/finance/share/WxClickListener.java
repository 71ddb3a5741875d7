/*
 * Handles a tap on the WeChat button. When wxInstalled is false it shows a short toast and leaves
 * the dialog open. Otherwise it calls shareWx with shareMode and dismisses the dialog.
 */
package com.lorridor.finance.share;

import android.view.View;
import android.widget.Toast;

class WxClickListener implements View.OnClickListener {
	final ShareDialog dialog;

  	WxClickListener(ShareDialog dialog) {
  		this.dialog = dialog;
	}
	
    @Override
    public void onClick(View v) {
        if (!dialog.wxInstalled) {
            Toast.makeText(dialog.context, "应用未安装", Toast.LENGTH_SHORT).show();
        } else {
            dialog.shareWx(dialog.shareMode);
            dialog.dialog.dismiss();
        }

    }
}
