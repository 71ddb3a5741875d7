/*
 * When its view is clicked, asks MessageBoxA to show the clear confirmation dialog.
 */
package com.lorridor.finance.price.ui;

import android.view.View;

class ClearClickListener implements View.OnClickListener {
    final MessageBoxA outer;

    ClearClickListener(MessageBoxA messageBoxA) {
        this.outer = messageBoxA;
    }

    @Override
    public void onClick(View v) {
        outer.showClearDialog();
    }
}
