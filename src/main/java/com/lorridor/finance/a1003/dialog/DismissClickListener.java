/*
 * Closes the exchange dialog without any broadcast; ExchangeDialog attaches it to the cancel
 * button.
 */
package com.lorridor.finance.a1003.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final ExchangeDialog dialog;

    DismissClickListener(ExchangeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
