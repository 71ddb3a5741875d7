/*
 * On a reply with code "0", stores the returned warnings in AlertBoxA.warnList and asks it to show
 * the alert list; other codes and transport failures change nothing.
 */
package com.lorridor.finance.price.ui;

import com.lorridor.finance.a0000.network.RestModel;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class PriceWarnCallback implements Callback<RestModel.PriceWarn> {
    final AlertBoxA outer;

    PriceWarnCallback(AlertBoxA alertBoxA) {
        this.outer = alertBoxA;
    }

    @Override
    public void success(RestModel.PriceWarn priceWarn, Response response) {
        if (priceWarn.code.equals("0")) {
            outer.warnList = priceWarn.warn;
            outer.showAlertList();
        }
    }

    @Override
    public void failure(RetrofitError error) {
    }
}
