/*
 * Receives the result of the subscription record that NewsFragment.submitOrder sends. Both success
 * and failure are ignored, so the subscription stored in preferences stands whatever the server
 * answers.
 */
package com.lorridor.finance.news.fragment;

import com.lorridor.finance.a0000.network.RestModel.CommonResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class OrderCallback implements Callback<CommonResponse> {

    final NewsFragment fragment;




    OrderCallback(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void failure(RetrofitError error) {

    }

    @Override
    public void success(CommonResponse data, Response resp) {
        onOrderResult(data, resp);

    }



    public void onOrderResult(CommonResponse data, Response resp){

    }

}
