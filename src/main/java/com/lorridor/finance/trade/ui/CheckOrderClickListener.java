/*
 * Click handler for the order dialog's check-order button: it closes the dialog and opens the
 * personal center screen with the activity's orders and balance.
 */
package com.lorridor.finance.trade.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class CheckOrderClickListener implements View.OnClickListener {


    final MainMessageHandler owner;
    final OrderDialog dialog;

    CheckOrderClickListener(MainMessageHandler owner,OrderDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent orderIntent = new Intent(owner.owner, M2005PersonalCenter.class);
        Bundle bundle = new Bundle();
        // The orders travel as a parcelable list under the key binary, and the balance as a string
        // under the key balance.
        bundle.putParcelableArrayList("binary", owner.owner.orders);
        bundle.putString("balance",owner.owner.balance);
        orderIntent.putExtras(bundle);
        owner.owner.startActivity(orderIntent);
    }
}
