/*
 * Routes the trading activity's messages on the handler's thread: quote display, the order
 * confirmation dialog, switching the selected entry, the current value, a periodic reload, saving
 * the balance and live prices. Case 5 reschedules itself every minute, and an order success
 * restarts that cycle with a five-minute first delay. Several cases read activity fields written
 * elsewhere, such as selectedOrderIndex and balance.
 */
package com.lorridor.finance.trade.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.market.data.PriceData;
import com.lorridor.finance.m2005.model.OrderRequest;

class MainMessageHandler extends Handler{
    final M2005MainA owner;

    MainMessageHandler(M2005MainA owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                owner.applyQuotes();
                break;

            case 2:
                //下单成功
                OrderRequest duoBinaryData = (OrderRequest)msg.obj;
                OrderDialog dialog = new OrderDialog(owner,R.style.dialog_translucent);
                String showTime = owner.orderPresenter.formatTime(duoBinaryData.getOrderTime(),"yy-MM-dd HH:mm");
                dialog.fillOrder(duoBinaryData.getProductName(),showTime,duoBinaryData.getDirection(),duoBinaryData.getAmount(),duoBinaryData.getPeriod());
                dialog.show();
                TextView continueTransaction = dialog.findViewById(R.id.m2005_dialog_continue);
                TextView checkOrder         = dialog.findViewById(R.id.m2005_dialog_check_order);
                continueTransaction.setOnClickListener(new ContinueClickListener(this,dialog));
                checkOrder.setOnClickListener(new CheckOrderClickListener(this,dialog));

                // Removing pending message 5 first keeps a single reload cycle running: the next
                // reload comes 300000 ms after this order, and then every minute.
                owner.handler.removeMessages(5);
                owner.handler.sendEmptyMessageDelayed(5,1000 * 60 * 5);
                break;

            case 3:
                // The entry's format index string picks one of owner.formats, so a non-numeric or
                // out-of-range index throws here.
                owner.displayFormat = owner.formats[Integer.parseInt(owner.orders.get(owner.selectedOrderIndex).getFormatIndex())];
                owner.rateView.setText(owner.orders.get(owner.selectedOrderIndex).getRate());
                owner.profitRate = owner.orders.get(owner.selectedOrderIndex).getProfitRate();
                owner.investmentEdit.setText("25");
                owner.setupInvestmentInput();
                owner.showOrderDetail(owner.selectedOrderIndex);
                break;

            case 4:
                String time = String.valueOf(msg.obj);
                // msg.obj is turned into text and parsed as a float, so it must be numeric.
                owner.nowValueView.setText(String.valueOf(owner.displayFormat.format(Float.parseFloat(time))));
                break;

            case 5:
                owner.loadQuotes();
                owner.setupInvestmentInput();
                owner.handler.sendEmptyMessageDelayed(5,1000 * 60 );
                break;

            case 6:
                // Saves the activity's current balance string; commit writes synchronously on this
                // thread.
                SharedPreferences bp = owner.getSharedPreferences("user_balance",Context.MODE_MULTI_PROCESS);
                SharedPreferences.Editor editor = bp.edit();
                editor.putString("balance",owner.balance);
                editor.commit();
                break;

            case 903:
                final PriceData wd = (PriceData) msg.obj;
                // updateOrderPrice runs on a new thread for each price message, off this handler's
                // thread.
                Thread thread = new OrderThread(this,wd);
                thread.start();
                break;
        }
    }
}
