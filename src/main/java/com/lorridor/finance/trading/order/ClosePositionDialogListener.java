/*
 * Maps a tap in the close menu to an action, reading the intent and closeMode that the click
 * listener prepared before showing the dialog.
 */
package com.lorridor.finance.trading.order;

import android.content.DialogInterface;

class ClosePositionDialogListener implements android.content.DialogInterface.OnClickListener {
    final ClosePositionClickListener parent;

    ClosePositionDialogListener(ClosePositionClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                parent.intent.putExtra("type", "marketclose");
                parent.fragment.startActivity(parent.intent);
                break;
            case 1:
                parent.intent.putExtra("type", "limitclose");
                parent.fragment.startActivity(parent.intent);
                break;
            // Item 2 is the first extra entry: in modes 1 and 3 it resubmits with sl zeroed, and
            // in mode 2 with tp zeroed. In mode 0 it is the last entry and does nothing.
            case 2:
                switch (parent.closeMode) {
                    case 1:
                        parent.closeOnTakeProfit();
                        break;
                    case 2:
                        parent.closeOnStopLoss();
                        break;
                    case 3:
                        parent.closeOnTakeProfit();
                        break;
                }
                break;
            // Item 3 acts only in mode 3, where it resubmits with tp zeroed.
            case 3:
                switch (parent.closeMode) {
                    case 3:
                        parent.closeOnStopLoss();
                        break;
                }
                break;
        }
    }
}
