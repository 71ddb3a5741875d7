/*
 * Dialog button listener whose onClick does nothing, whichever button was pressed.
 */
package com.lorridor.finance.trade.ui;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {

    final M2005MainA owner;

    EmptyDialogClickListener(M2005MainA owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
