/*
 * Click handler for one row's buy or sell cell. It keeps the row position and side ("0" buy, "1"
 * sell) from bind time. On click it passes that quote's code, name, priceSpare4 and position to
 * the fragment's OrderSubmitCallback.
 */
package com.lorridor.finance.trading.order;

import android.view.View;

import com.lorridor.finance.market.data.PriceData;

class PriceClickListener implements View.OnClickListener {
    final PriceListFragment owner;
    private int position;
    private String side;

    public PriceClickListener(PriceListFragment owner, int position, String side) {
        this.owner = owner;
        this.position = position;
        this.side = side;
    }
    @Override
    public void onClick(View v) {
        // Ignores a position that no longer exists because quotes shrank after the row was bound.
        if(position < owner.quotes.size()){
            PriceData data = (PriceData) owner.quotes.get(position);
            owner.listener.onOrderSubmit(data.getPriceCode(), data.getPriceName(), owner.selected, "" + owner.exchangeIndex, data.getPriceSpare4(), "" + position, side);
        }
    }
}
