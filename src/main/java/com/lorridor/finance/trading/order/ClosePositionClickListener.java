/*
 * Opens a close menu for one row of the fragment's orders list and keeps that row's fields for the
 * dialog's callbacks. onClick picks an option array and a closeMode from the row's sl and tp,
 * fills an intent for TCloseOrderA and shows the list dialog. ClosePositionDialogListener then
 * either starts that intent or calls one of the two closing methods, which resubmit the row
 * through PositionFragment.submitOrder.
 */
package com.lorridor.finance.trading.order;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.lorridor.finance.R;
import com.lorridor.finance.trading.model.NumberFormats;
import com.lorridor.finance.trading.tactivitys.TCloseOrderA;

/**
 * A click listener that shows the dialog to handle closing a position.
 */
class ClosePositionClickListener implements View.OnClickListener {
    Intent intent;
    int closeMode;
    final PositionFragment fragment;
    private int index;
    private String code;
    private String units;
    private String buySell;
    private String ticketId;
    private String sl;
    private String tp;
    private String keepPrice;
    private String[] options;

    public ClosePositionClickListener(PositionFragment pf, int pos) {
        fragment = pf;
        this.index = pos;
    }

    @Override
    public void onClick(View view) {
        String[] options2 = new String[]{"市价平仓", "指价平仓", "取消"};
        String[] options21 = new String[]{"市价平仓", "指价平仓", "撤销止损", "取消"};
        String[] options22 = new String[]{"市价平仓", "指价平仓", "撤销止盈", "取消"};
        String[] options3 = new String[]{"市价平仓", "指价平仓", "撤销止损", "撤销止盈", "取消"};
        String sl = fragment.orders.get(index).get("sl");
        String tp = fragment.orders.get(index).get("tp");
        options = options2;
        // A value counts as unset only when it reads exactly "0.00" or "0". The three tests below
        // exclude each other, so with neither value set, mode 0 and the three-item menu stay. sl
        // and tp must be present in the row, or equals throws.
        closeMode = 0;
        if (!sl.equals("0.00") && !sl.equals("0") && (tp.equals("0.00") || tp.equals("0"))) {//设止损不设止盈时
            options = options21;
            closeMode = 1;
        }
        if ((sl.equals("0.00") || sl.equals("0")) && !tp.equals("0.00") && !tp.equals("0")) {//设止盈不设止损时
            options = options22;
            closeMode = 2;
        }
        if (!sl.equals("0.00") && !sl.equals("0") && !tp.equals("0.00") && !tp.equals("0")) {//设了止盈也设了止损
            options = options3;
            closeMode = 3;
        }
        intent = new Intent(fragment.getActivity(), TCloseOrderA.class);
        code = fragment.orders.get(index).get("code");
        intent.putExtra("code", code);
        intent.putExtra("token", fragment.token);
        intent.putExtra("username", fragment.username);
        intent.putExtra("marketcode", fragment.marketCode);
        buySell = fragment.orders.get(index).get("buysell");
        intent.putExtra("buysell", buySell);
        units = fragment.orders.get(index).get("units");
        // The row must hold a numeric string; what reaches the intent is the
        // NumberFormats.noDecimals text, reparsed as an int.
        units = "" + Integer.parseInt(NumberFormats.noDecimals.format(Double.parseDouble(units)));
        intent.putExtra("units", units);
        ticketId = fragment.orders.get(index).get("ticketid");
        intent.putExtra("ticketid", ticketId);
        this.sl = fragment.orders.get(index).get("sl");
        this.tp = fragment.orders.get(index).get("tp");
        keepPrice = fragment.orders.get(index).get("keepprice");
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setIcon(R.drawable.ic_launcher);
        ClosePositionDialogListener listener = new ClosePositionDialogListener(this);
        builder.setItems(options, listener).show();

    }

    final void closeOnTakeProfit() {
        // Flips the side, so any value other than "0" becomes "0"; the field is reset from the row
        // on each onClick. Submits with sl "0" and the stored tp, putting keepprice in the
        // limit-price slot.
        buySell = "0".equals(buySell) ? "1" : "0";
        fragment.submitOrder("LimitClose", code, units, keepPrice, buySell, "0", tp, ticketId, fragment.username, fragment.token);
    }

    final void closeOnStopLoss() {
        // Same flip, but keeps sl and sends tp as "0".
        buySell = "0".equals(buySell) ? "1" : "0";
        fragment.submitOrder("LimitClose", code, units, keepPrice, buySell, sl, "0", ticketId, fragment.username, fragment.token);
    }
}
