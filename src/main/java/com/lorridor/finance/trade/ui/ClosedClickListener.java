package com.lorridor.finance.trade.ui;

import android.view.View;

/** The "closed" tab label: shows the closed orders' page. */
class ClosedClickListener implements View.OnClickListener {

    final M2005PersonalCenter owner;

    ClosedClickListener(M2005PersonalCenter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.pager.setCurrentItem(1);
    }
}
