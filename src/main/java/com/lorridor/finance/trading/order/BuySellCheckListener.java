package com.lorridor.finance.trading.order;

import android.widget.RadioGroup;

import com.lorridor.finance.R;

/**
 * Direction toggle on the limit-close screen. Updates side, field visibility and the SL/TP prices,
 * then asks for a refresh.
 */
class BuySellCheckListener implements RadioGroup.OnCheckedChangeListener {
    final LimitCloseFragment owner;

    BuySellCheckListener(LimitCloseFragment owner) {
        this.owner = owner;
    }
    public void onCheckedChanged(RadioGroup ratioGroup, int ratioButtonId) {
        switch (ratioButtonId) {
            case R.id.buy_rb:
                owner.side = "0";
                // Choosing buy shows the sell-side fields and choosing sell shows the buy-side
                // fields. This is the reverse of the initial setup in onCreateView.
                owner.showSellFields();
                break;
            case R.id.sell_rb:
                owner.side = "1";
                owner.showBuyFields();
                break;
        }
        // lastPrice starts at "0.00", so before any price update the results are just plus or
        // minus the limit.
        owner.updateSlPrice(owner.lastPrice);
        owner.updateTpPrice(owner.lastPrice);
        owner.sendMessage(902);
    }
}
