/*
 * On confirm, broadcasts both trimmed amount texts, the swapped flag and the dialog's code under
 * action android.intent.action.rmbpricechange through the dialog's context, then closes the
 * dialog.
 */
package com.lorridor.finance.a1003.dialog;

import android.content.Intent;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener{
    final ExchangeDialog dialog;

    ConfirmClickListener(ExchangeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("exchange1_num", dialog.fromAmountView.getText().toString().trim());
        intent.putExtra("exchange2_num", dialog.toAmountView.getText().toString().trim());
        // When this is true, exchange1_num holds the amount under the 人民币 label, because
        // swapValues exchanged the fields.
        intent.putExtra("exchange_bol", dialog.swapped);
        intent.putExtra("code",dialog.code);
        intent.setAction("android.intent.action.rmbpricechange");
        dialog.context.sendBroadcast(intent);
        dialog.dismiss();

    }

}
