/*
 * Fetches one page of orders off the main thread, then on the main thread appends them to the host
 * fragment's list, reformats prices of orders that match a pending order by code, and refreshes
 * the adapter. Every piece of state it reads or writes lives on the host.
 */
package com.lorridor.finance.trade.ui;

import android.os.AsyncTask;

import com.lorridor.finance.m2005.model.OrderRequest;

import java.util.List;

/**
 * Loads a page of orders in the background and merges it into the fragment's list.
 */
class DataLoadTask extends AsyncTask<Integer, Void, String> {

    final OrderFragment host;

    DataLoadTask(OrderFragment host) {
        this.host = host;
    }

    @Override
    protected String doInBackground(Integer... params) {
        return fetchPage(params);
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }

    /**
     * Expects at least one parameter; params[0] goes to the presenter together with host.mode, so
     * mode and page together pick what is loaded.
     */
    protected String fetchPage(Integer... params) {
        return host.presenter.loadOrders(host.mode, params[0]);
    }

    /**
     * Runs on the main thread. A result equal to "error" changes nothing; a nonzero result code
     * shows the presenter's error message and leaves the list untouched.
     */
    protected void handleResult(String jsonData) {
        super.onPostExecute(jsonData);
        if (!jsonData.equals("error")) {
            if (host.presenter.getResultCode(jsonData) == 0) {
                List<OrderRequest> parseOrders = host.presenter.parseOrders(jsonData);
                if (parseOrders != null && parseOrders.size() >= 0) {
                    host.orders.addAll(parseOrders);
                    // A page shorter than 30 entries is treated as the last one, so the footer
                    // switches to the finished text; a full page of 30 leaves it alone.
                    if (parseOrders.size() < 30) {
                        host.loadMoreText.setText("已全部加载完!");
                    }
                }

                if (host.orders != null && host.orders.size() > 0) {
                    // Every pending order is checked against every loaded order by code. On a
                    // match the order takes the pending decimal, which indexes formats (e.g. "2"
                    // picks formats[2]) to reformat expiry, order and current price, the last
                    // copied from the new expiry price.
                    for (int i = 0; i < host.pendingOrders.size(); i++) {
                        for (int j = 0; j < host.orders.size(); j++) {
                            if (host.pendingOrders.get(i).getCode().equals(host.orders.get(j).getCode())) {
                                host.orders.get(j).setDecimal(host.pendingOrders.get(i).getDecimal());
                                host.currentFormat = host.formats[Integer.parseInt(host.orders.get(j).getDecimal())];

                                if (host.pendingOrders.get(i).getExpiryPrice() != null && !host.pendingOrders.get(i).getExpiryPrice().equals("")) {
                                    host.orders.get(j).setExpiryPrice(String.valueOf(host.currentFormat.format(Float.parseFloat(host.pendingOrders.get(i).getExpiryPrice()))));
                                }
                                if (host.orders.get(j).getOrderPrice() != null && !"".equals(host.orders.get(j).getOrderPrice())) {
                                    host.orders.get(j).setOrderPrice(String.valueOf(host.currentFormat.format(Float.parseFloat(host.orders.get(j).getOrderPrice()))));
                                }

                                if (host.orders.get(j).getExpiryPrice() != null && !"".equals(host.orders.get(j).getExpiryPrice())) {
                                    host.orders.get(j).setCurrentPrice(String.valueOf(host.currentFormat.format(Float.parseFloat(host.orders.get(j).getExpiryPrice()))));
                                }
                            }
                        }
                    }
                    host.adapter.notifyDataSetChanged();
                }
            } else {
                host.showError(host.presenter.getErrorMessage(jsonData));
            }
        }
    }

}
