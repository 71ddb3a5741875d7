/*
 * Retrofit callback for requests answered with RestModel.CommonResponse on behalf of an
 * RssDetailA; a successful result is passed along with its raw Response to handleResponse, and a
 * RetrofitError arrives in failure.
 */
package com.lorridor.finance.news.ui;

import com.lorridor.finance.a0000.network.RestModel;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class RssDetailCommonCallback implements Callback<RestModel.CommonResponse> {

    final RssDetailA owner;

    RssDetailCommonCallback(final RssDetailA owner) {
        this.owner = owner;
    }

    @Override
    public void success(RestModel.CommonResponse commonResponse, Response response) {
        handleResponse(commonResponse, response);
    }

    public void handleResponse(RestModel.CommonResponse commonResponse, Response response) {

    }

    @Override
    public void failure(RetrofitError error) {

    }

}
