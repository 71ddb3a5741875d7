/*
 * Retrofit callback for an RssDetailA's RSS news requests: a successful RestNews result reaches
 * owner.onNewsLoaded through handleNewsResponse, while any RetrofitError shows the loading_fail
 * string through owner.showFailMessage. The raw Response is not used.
 */
package com.lorridor.finance.news.ui;

import com.lorridor.finance.R;
import com.lorridor.finance.a0000.network.RestModel;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class RssDetailNewsCallback implements Callback<RestModel.RestNews<RestModel.RssNews>> {

    final RssDetailA owner;

    RssDetailNewsCallback(final RssDetailA owner) {
        this.owner = owner;
    }

    @Override
    public void success(RestModel.RestNews<RestModel.RssNews> rssNewsRestNews, Response response) {
        handleNewsResponse(rssNewsRestNews, response);
    }

    public void handleNewsResponse(RestModel.RestNews<RestModel.RssNews> rssNewsRestNews, Response response) {
        owner.onNewsLoaded(rssNewsRestNews);
    }

    @Override
    public void failure(RetrofitError error) {
        owner.showFailMessage(owner.getResources().getString(R.string.loading_fail));
    }
}
