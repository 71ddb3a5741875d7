/*
 * Cancel button handler for the delete-alarm dialog. It only dismisses the dialog and leaves the
 * alarm in place.
 */
package com.lorridor.finance.m1006.fragment;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
    final DeleteClickListener parent;

    CancelDeleteListener(DeleteClickListener parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
