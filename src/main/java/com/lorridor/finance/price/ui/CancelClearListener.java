/*
 * Dismisses the dialog whose button was pressed and does nothing else, unlike
 * ConfirmClearListener, which deletes first.
 */
package com.lorridor.finance.price.ui;

import android.content.DialogInterface;

class CancelClearListener implements DialogInterface.OnClickListener {
    final MessageBoxA outer;

    CancelClearListener(MessageBoxA messageBoxA) {
        this.outer = messageBoxA;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
