/*
 * Click handler for the order dialog's continue button: it closes the dialog, then calls
 * setupInvestmentInput on the activity behind the message handler.
 */
package com.lorridor.finance.trade.ui;

import android.view.View;

class ContinueClickListener implements View.OnClickListener {


    final MainMessageHandler owner;
    final OrderDialog dialog;

    ContinueClickListener(MainMessageHandler owner,OrderDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        owner.owner.setupInvestmentInput();
    }
}
