/*
 * Handles the reply to submitting a price alert. Code "0" toasts the server's message, or a
 * default text when that message is empty, then closes the screen; any other code toasts the
 * server's message and leaves the screen open.
 */
package com.lorridor.finance.price.ui;

import android.support.v7.app.AppCompatActivity;

import com.lorridor.finance.a0000.network.RestModel;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class PriceSetResultCallback implements Callback<RestModel.CommonResponse> {
    final AlertPriceA outer;

    PriceSetResultCallback(AlertPriceA alertPriceA) {
        this.outer = alertPriceA;
    }

    @Override
    public void success(RestModel.CommonResponse commonResponse, Response response) {
        if ("0".equals(commonResponse.getCode())) {
            if (!"".equals(commonResponse.getMsg())) {
                outer.showToast(commonResponse.getMsg());
            } else {
                outer.showToast("价格预警设置成功");
            }
            ((AppCompatActivity) outer.getActivityContext()).finish();
        } else {
            outer.showToast(commonResponse.getMsg());
        }
    }

    @Override
    public void failure(RetrofitError error) {
        outer.showToast("价格预警设置失败");
    }
}
