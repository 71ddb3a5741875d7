/*
 * Confirm button handler for the delete-alarm dialog. It asks CalendarFragment to delete the event
 * titled by the clicking row's DeleteClickListener.
 */
package com.lorridor.finance.m1006.fragment;

import android.content.DialogInterface;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final DeleteClickListener parent;

    ConfirmDeleteListener(DeleteClickListener parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int which) {
        CalendarFragment.deleteEvent(parent.adapter.fragment, parent.eventText);
    }
}
