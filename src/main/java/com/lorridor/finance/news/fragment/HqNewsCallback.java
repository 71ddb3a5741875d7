package com.lorridor.finance.news.fragment;

import com.lorridor.finance.m1010.data.NewsResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Callback for a quote's news or notices; each page is appended by the fragment.
 */
class HqNewsCallback implements Callback<NewsResponse> {
    final ColumnNewsFragment owner;

    HqNewsCallback(ColumnNewsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void success(NewsResponse newsResponse, Response response) {
        owner.handleNewsResponse(newsResponse);
    }

    @Override
    public void failure(RetrofitError error) {
        owner.showLoadResult("加载失败，点击重试");
    }
}
