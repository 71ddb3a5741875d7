/*
 * Handles the buy/sell radio choice: sets the owner's side to "0" for buy or "1" for sell,
 * switches the visible stop-loss and take-profit labels, recomputes both prices from lastPrice and
 * posts 902.
 */
package com.lorridor.finance.trading.order;

import android.widget.RadioGroup;

import com.lorridor.finance.R;

class BuySellCheckListener implements RadioGroup.OnCheckedChangeListener {
    final LimitCloseFragment owner;

    BuySellCheckListener(LimitCloseFragment owner) {
        this.owner = owner;
    }
    public void onCheckedChanged(RadioGroup ratioGroup, int ratioButtonId) {
        // Any other id leaves side and the visible labels unchanged, but both prices are still
        // recomputed.
        switch (ratioButtonId) {
            case R.id.buy_rb:
                owner.side = "0";
                owner.showBuyFields();
                break;
            case R.id.sell_rb:
                owner.side = "1";
                owner.showSellFields();
                break;
        }
        // lastPrice follows the live price (PriceTextWatcher), so the bands move with it.
        owner.updateSlPrice(owner.lastPrice);
        owner.updateTpPrice(owner.lastPrice);
        owner.sendMessage(902);
    }
}
