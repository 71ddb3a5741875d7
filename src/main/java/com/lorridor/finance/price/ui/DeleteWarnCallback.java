/*
 * Handles the reply to deleting one price alert. Code "0" toasts success and reloads the list from
 * AlertBoxA, another code toasts the server's message, and a transport failure toasts a fixed
 * failure text.
 */
package com.lorridor.finance.price.ui;

import com.lorridor.finance.a0000.network.RestModel;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class DeleteWarnCallback implements Callback<RestModel.CommonResponse> {
    final AlertBoxA outer;

    DeleteWarnCallback(AlertBoxA alertBoxA) {
        this.outer = alertBoxA;
    }

    @Override
    public void success(RestModel.CommonResponse commonResponse, Response response) {
        if ("0".equals(commonResponse.getCode())) {
            // A non-empty server message replaces the default text; the list is reloaded either way.
            if (commonResponse.getMsg() != null && !"".equals(commonResponse.getMsg())) {
                outer.showToast(commonResponse.getMsg());
            } else {
                outer.showToast("价格预警删除成功");
            }
            outer.loadAlerts();
        } else {
            // On a non-zero code the list is not reloaded, so the alert stays on screen.
            outer.showToast(commonResponse.getMsg());
        }
    }

    @Override
    public void failure(RetrofitError error) {
        outer.showToast("价格预警删除失败");
    }
}
