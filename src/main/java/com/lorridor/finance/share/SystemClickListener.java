/*
 * On tap, opens the system share chooser when systemShareAvailable is true and then dismisses the
 * dialog; when it is false, it only shows a short toast.
 */
package com.lorridor.finance.share;

import android.view.View;
import android.widget.Toast;

class SystemClickListener implements View.OnClickListener {
	final ShareDialog dialog;
  	SystemClickListener(ShareDialog dialog) {
  		this.dialog = dialog;
	}
	
    @Override
    public void onClick(View v) {
		if (!dialog.systemShareAvailable) {
			Toast.makeText(dialog.context, "应用未安装", Toast.LENGTH_SHORT).show();
		} else {
			dialog.shareBySystem();
			dialog.dialog.dismiss();
		}
   }
}
