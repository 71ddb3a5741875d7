/*
 * Handles a tap on the Qzone button. When qzoneInstalled is false it shows a short toast and keeps
 * the dialog open. Otherwise it calls shareQzone with shareMode and dismisses the dialog.
 */
package com.lorridor.finance.share;

import android.view.View;
import android.widget.Toast;

class QzoneClickListener implements View.OnClickListener {
	final ShareDialog dialog;

  	QzoneClickListener(ShareDialog dialog) {
  		this.dialog = dialog;
	}
	
    @Override
    public void onClick(View v) {
        if (!dialog.qzoneInstalled) {
            Toast.makeText(dialog.context, "应用未安装", Toast.LENGTH_SHORT).show();
        } else {
            dialog.shareQzone(dialog.shareMode);
            dialog.dialog.dismiss();
        }
    }
}
