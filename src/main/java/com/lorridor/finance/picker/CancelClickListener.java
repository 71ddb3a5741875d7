/*
 * Click listener that dismisses the PicturePopupWindow it was built with; the popup attaches it to
 * its own cancel button.
 */
package com.lorridor.finance.picker;

import android.view.View;

class CancelClickListener implements View.OnClickListener{

    final PicturePopupWindow popupWindow;

    CancelClickListener(PicturePopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        this.popupWindow.dismiss();
    }
}
