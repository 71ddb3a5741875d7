/*
 * Routes the cancel dialog's choice back to its OrderCancelClickListener: only item 0 calls
 * cancelOrder, and any other item does nothing.
 */
package com.lorridor.finance.trading.order;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final OrderCancelClickListener parent;

    CancelDialogListener(OrderCancelClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                parent.cancelOrder();
                break;
        }
    }
}
