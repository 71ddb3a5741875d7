/*
 * Handles the rate list returned by a Retrofit call. It hides the loading view, derives each
 * entry's rate as 100 × money / rmb rounded to two decimals, then installs the list on the
 * activity and refreshes its adapter.
 */
package com.lorridor.finance.home.ui;

import com.lorridor.finance.a0000.network.RestModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class RateCallback implements Callback{

    final CurrencyConverterA activity;

    RateCallback(CurrencyConverterA activity) {
        this.activity = activity;
    }

    @Override
    public void success(Object o, Response response) {
        // The response body is cast unchecked; any type other than an ArrayList of RMBprice throws
        // ClassCastException here.
        onRateSuccess((ArrayList<RestModel.RMBprice>) o, response);
    }

    public void onRateSuccess(ArrayList<RestModel.RMBprice> rmBprice, Response response) {
        activity.loadingHelper.dismiss(activity.loadingView);
        DecimalFormat df = new DecimalFormat("0.00");

        for(int i = 0; i < rmBprice.size(); i ++) {
            RestModel.RMBprice rmBprice1 = rmBprice.get(i);

            try {
                // Commas are removed before parsing. Example: money "1,000" and rmb "50" give 100
                // × 1000 / 50 = 2000, formatted "2000.00" and parsed back to 2000.0.
                float f = Float.parseFloat(df.format(100 * Float.parseFloat(rmBprice1.money.replace(",", "")) / Float.parseFloat(rmBprice1.rmb.replace(",", ""))));
                rmBprice.get(i).rate = f;
            } catch (Exception e) {
                // e.g. NumberFormatException for "-"
            }
        }
        // The list is installed even when some entries failed to parse; those keep their previous
        // rate value.
        activity.rates = rmBprice;
        if (activity.adapter != null)
            activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void failure(RetrofitError error) {
    }
}
