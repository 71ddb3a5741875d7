/*
 * Handles the server reply to a message-delete request. Code "0" toasts success, empties the outer
 * lists, redraws and hides the footer; any other code toasts the server's message.
 */
package com.lorridor.finance.price.ui;

import android.view.View;
import android.widget.Toast;

import com.lorridor.finance.a0000.network.RestModel;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 删除消息的回调类
 */
class DeleteCallback implements Callback<RestModel.CommonResponse> {
    final MessageBoxA outer;

    DeleteCallback(MessageBoxA messageBoxA) {
        this.outer = messageBoxA;
    }

    @Override
    public void success(RestModel.CommonResponse commonResponse, Response response) {
        if (commonResponse.getCode().equals("0")) {
            Toast.makeText(outer.getActivityContext(), "删除成功！", Toast.LENGTH_SHORT).show();
            // Lists are cleared in place rather than replaced, and null lists are skipped, so the
            // adapter reads an empty groups list on the following redraw.
            if (outer.alertPrices != null) {
                outer.alertPrices.clear();
            }
            if (outer.groups != null) {
                outer.groups.clear();
            }
            outer.adapter.notifyDataSetChanged();
            outer.footerView.setVisibility(View.GONE);
        } else {
            outer.showToast(commonResponse.getMsg());
        }
    }

    @Override
    public void failure(RetrofitError error) {
    }
}
