/*
 * Click handler that finishes the activity hosting its MarketOpenFragment, closing the screen in
 * one step without saving anything.
 */
package com.lorridor.finance.trading.order;

import android.view.View;

class MarketCancelClickListener implements View.OnClickListener {
    final MarketOpenFragment owner;

    MarketCancelClickListener(MarketOpenFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.getActivity().finish();
    }
}
