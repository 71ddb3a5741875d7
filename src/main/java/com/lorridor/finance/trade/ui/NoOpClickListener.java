/*
 * Dialog click listener that does nothing, so a button using it only closes the dialog.
 */
package com.lorridor.finance.trade.ui;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {

    final OrderFragment host;

    NoOpClickListener(OrderFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dry, int whichButton) {
    }

}
