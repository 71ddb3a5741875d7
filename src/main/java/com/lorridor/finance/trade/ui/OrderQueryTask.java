/*
 * Places an order off the main thread: placeOrder returns a reply string, and onPostExecute either
 * stores the parsed balance and sends message 2 with the order, or shows the parsed error message.
 */
package com.lorridor.finance.trade.ui;

import android.os.AsyncTask;
import android.os.Message;

import com.lorridor.finance.m2005.model.OrderRequest;

class OrderQueryTask extends AsyncTask {

    final M2005MainA owner;
    /**
     * Written in the background step and read in onPostExecute, which runs afterwards, so message
     * 2 carries the order just placed.
     */
    OrderRequest     order = null;

    OrderQueryTask(M2005MainA owner) {
        this.owner = owner;
    }

    @Override
    protected Object doInBackground(Object[] binaryData) {
        return queryOrder((OrderRequest) binaryData[0]);
    }

    @Override
    protected void onPostExecute(Object str) {
        handleResult((String) str);
    }

    protected String queryOrder(OrderRequest... binaryData) {
        order = binaryData[0];
        return owner.orderPresenter.placeOrder(order);
    }

    protected void handleResult(String str) {
        super.onPostExecute(str);
        // A reply of error ends here, with no balance change and no message.
        if (!str.equals("error")) {
            if (owner.orderPresenter.parseResultCode(str) == 0) {
                //只更新余额
                owner.balance = owner.orderPresenter.parseBalance(str);

                //触发订单弹出
                Message msg = new Message();
                msg.what = 2;
                msg.obj = order;
                owner.handler.sendMessage(msg);
            } else {
                //提示错误
                owner.showMessage(owner.orderPresenter.parseMessage(str));
            }
        }
    }
}
