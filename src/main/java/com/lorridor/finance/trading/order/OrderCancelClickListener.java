/*
 * Opens a two-item dialog for one pending-order row of PositionListFragment and, if item 0 is
 * chosen, asks the fragment to cancel that order. onClick copies the row's code, side, units,
 * ticket, sl, tp and limit price into fields at click time. cancelOrder, called later by
 * CancelDialogListener, therefore sends the values the list held when the row was tapped.
 */
package com.lorridor.finance.trading.order;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.lorridor.finance.R;
import com.lorridor.finance.trading.model.NumberFormats;
import com.lorridor.finance.trading.tactivitys.TCloseOrderA;

/**
 * A click listener that shows the dialog to cancel a pending order.
 */
class OrderCancelClickListener implements View.OnClickListener {
    final PositionListFragment fragment;
    private int index;
    private Intent intent;
    private String code;
    private String units;
    private String buySell;
    private String ticketId;
    private String sl;
    private String tp;
    private String limitPrice;

    public OrderCancelClickListener(PositionListFragment fragment, int pos) {
        this.fragment = fragment;
        this.index = pos;
    }

    @Override
    public void onClick(View view) {
        String[] items = new String[] { "撤销指价单", "取消" };
        intent = new Intent(fragment.getActivity(), TCloseOrderA.class);
        code = fragment.positionRows.get(index).get("code");
        intent.putExtra("code", code);
        intent.putExtra("token", fragment.token);
        intent.putExtra("username", fragment.username);
        buySell = fragment.positionRows.get(index).get("buysell");
        intent.putExtra("buysell", buySell);
        units = fragment.positionRows.get(index).get("units");
        // Units must be numeric; they are reduced to an int string the same way as in the adapter,
        // so the request carries whole units.
        units = "" + Integer.parseInt(NumberFormats.noDecimals.format(Double.parseDouble(units)));
        intent.putExtra("units", units);
        ticketId = fragment.positionRows.get(index).get("ticketid");
        intent.putExtra("ticketid", ticketId);
        sl = fragment.positionRows.get(index).get("sl");
        tp = fragment.positionRows.get(index).get("tp");
        limitPrice = fragment.positionRows.get(index).get("limitprice");
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setIcon(R.drawable.ic_launcher);
        CancelDialogListener listener = new CancelDialogListener(this);
        builder.setItems(items, listener).show();

    }

    final void cancelOrder() {
        // Sends "Cancelled" as the action together with the stored limit price; sl and tp are not
        // passed.
        fragment.placeOrder("Cancelled", code, units, limitPrice, buySell, ticketId, fragment.username, fragment.token);
    }
}
