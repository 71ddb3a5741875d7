/*
 * Closes the share dialog when the close button is tapped, by dismissing the Dialog that
 * ShareDialog.showDialog stored in its dialog field.
 */
package com.lorridor.finance.share;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final ShareDialog dialog;

  	CloseClickListener(ShareDialog dialog) {
  		this.dialog = dialog;
	}
	
    @Override
    public void onClick(View v) {
        dialog.dialog.dismiss();

    }
}
