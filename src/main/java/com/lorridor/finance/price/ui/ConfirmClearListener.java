/*
 * On the dialog's confirming button, starts the delete through MessageBoxA.deleteAlerts and then
 * dismisses the dialog; DeleteCallback handles the reply.
 */
package com.lorridor.finance.price.ui;

import android.content.DialogInterface;

class ConfirmClearListener implements DialogInterface.OnClickListener {
    final MessageBoxA outer;

    ConfirmClearListener(MessageBoxA messageBoxA) {
        this.outer = messageBoxA;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        outer.deleteAlerts();
        dialogInterface.dismiss();
    }
}
