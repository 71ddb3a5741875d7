/*
 * Handles a tap on the QQ button. When qqInstalled is false it shows a short toast and leaves the
 * dialog open. Otherwise it shares in the dialog's shareMode and then dismisses the dialog.
 */
package com.lorridor.finance.share;

import android.view.View;
import android.widget.Toast;

class QqClickListener implements View.OnClickListener {
	final ShareDialog dialog;

  	QqClickListener(ShareDialog dialog) {
  		this.dialog = dialog;
	}
	
    @Override
    public void onClick(View v) {
        if (!dialog.qqInstalled) {
            Toast.makeText(dialog.context, "应用未安装", Toast.LENGTH_SHORT).show();
        } else {
            dialog.shareQq(dialog.shareMode);
            dialog.dialog.dismiss();
        }
    }
}
