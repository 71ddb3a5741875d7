package com.lorridor.finance.trade.ui;

import android.view.View;

/** The "open" tab label: shows the open orders' page. */
class OpenedClickListener implements View.OnClickListener {

    final M2005PersonalCenter owner;

    OpenedClickListener(M2005PersonalCenter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.pager.setCurrentItem(0);
    }
}
