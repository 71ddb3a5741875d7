package com.lorridor.finance.news.fragment;

import com.lorridor.finance.m1010.data.NewsResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Retrofit callback that passes successful responses back to NewsListFragment.
 */
class NewsListResponseCallback implements Callback<NewsResponse> {
    final NewsListFragment fragment;

    NewsListResponseCallback(NewsListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Failures are ignored, so the loading indicator started by showLoading is not stopped here.
     */
    @Override
    public void failure(RetrofitError error) {

    }

    @Override
    public void success(NewsResponse response, Response rawResponse) {
        handleResponse(response, rawResponse);
    }

    public void handleResponse(NewsResponse response, Response rawResponse) {
        fragment.handleResponseFromCallback(response);
    }
}
