/*
 * Swaps the dialog's sides and then flips swapped, so the conversion fired inside swapValues still
 * sees the old flag.
 */
package com.lorridor.finance.a1003.dialog;

import android.view.View;

class SwapClickListener implements View.OnClickListener {
    final ExchangeDialog dialog;

    SwapClickListener(ExchangeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.swapValues();
        dialog.swapped=!dialog.swapped;
    }
}
