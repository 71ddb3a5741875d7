package com.lorridor.finance.trade.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.lorridor.finance.R;

/**
 * Confirms a placed order: symbol, order time, direction, stake and period, with "continue"
 * (m2005_dialog_continue) and "check orders" (m2005_dialog_check_order), whose listeners the
 * caller sets after show().
 */
class OrderDialog extends Dialog {

    OrderDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.m2005_order_dialog);
    }

    void fillOrder(String name, String time, int direction, String amount, String period) {
        ((TextView) findViewById(R.id.m2005_dialog_name)).setText(name);
        ((TextView) findViewById(R.id.m2005_dialog_time)).setText(time);
        ((TextView) findViewById(R.id.m2005_dialog_direction)).setText(direction == 0 ? "看涨" : "看跌");
        ((TextView) findViewById(R.id.m2005_dialog_amount)).setText("$" + amount);
        ((TextView) findViewById(R.id.m2005_dialog_period)).setText(period);
    }
}
