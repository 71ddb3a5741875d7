/*
 * Places an order off the UI thread. onPreExecute shows the fragment's progress dialog, and
 * doInBackground passes ten string parameters to fragment.tradeService.placeOrder. onPostExecute
 * hides the dialog, parses the reply into a message and shows it as a toast. A message equal to
 * "PlaceOrder ok." (ignoring case) also sends message 902 to the fragment's handler.
 */
package com.lorridor.finance.trading.order;

import android.os.AsyncTask;
import android.widget.Toast;

/**
 * 下单任务
 */
class PositionPlaceOrderTask extends AsyncTask {

    final PositionFragment fragment;

    PositionPlaceOrderTask(PositionFragment fragment){
        this.fragment = fragment;
    }
    //执行方法，主动替开一个线程处理
    @Override
    protected Object doInBackground(Object[] params) {
        return placeOrder((String[])params);
    }
    //执行结果
    @Override
    protected void onPostExecute(Object o) {
        showOrderResult((String)o);
    }
    //执行前
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        fragment.progress.showProgress(fragment.progressDialog,"订单提交中...");
    }

    protected String placeOrder(String... orderParameters){
        String response = null;
        try {
            // Exactly ten parameters are passed by position. Any exception, including one from
            // fewer than ten parameters, is printed and leaves the result null.
            response = fragment.tradeService.placeOrder(orderParameters[0], orderParameters[1],
                    orderParameters[2], orderParameters[3], orderParameters[4], orderParameters[5],
                    orderParameters[6], orderParameters[7], orderParameters[8], orderParameters[9]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    protected void showOrderResult(String result){
        super.onPostExecute(result);
        fragment.progress.dismissProgress(fragment.progressDialog);
        String message =  fragment.resultParser.parseMessage(result);
        if(message!=null){
            if("PlaceOrder ok.".equalsIgnoreCase(message)){
                fragment.handler.sendEmptyMessage(902);
            }
        }
        if(fragment.getActivity()!=null){
            Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
