/*
 * Click handler that makes the cursor visible in the activity's investment amount field when the
 * view it is attached to is clicked.
 */
package com.lorridor.finance.trade.ui;

import android.view.View;

class CursorShowListener implements View.OnClickListener {

    final M2005MainA owner;

    CursorShowListener(M2005MainA owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.investmentEdit.setCursorVisible(true);
    }
}
