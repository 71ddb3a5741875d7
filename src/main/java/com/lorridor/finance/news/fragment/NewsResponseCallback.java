/*
 * Retrofit callback for a column news request. success casts the body to NewsResponse, so the
 * request must be typed to return one or the cast throws ClassCastException.
 */
package com.lorridor.finance.news.fragment;

import com.lorridor.finance.m1010.data.NewsResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Forwards each page to the fragment, which appends it; a failure shows the retry text.
 */
class NewsResponseCallback implements Callback {
    final ColumnNewsFragment fragment;
    final String tag;

    NewsResponseCallback(ColumnNewsFragment fragment, String str) {
        this.fragment = fragment;
        this.tag = str;
    }

	@Override
	public void success(Object resultObject, Response response) {
		NewsResponse newsResponse = (NewsResponse)resultObject;
		handleResponse(newsResponse, response);
	}

    public void handleResponse(NewsResponse newsResponse, Response response) {
        fragment.handleNewsResponse(newsResponse);
    }

	@Override
	public void failure(RetrofitError error) {
		// The same retry text is shown for every kind of failure, network or HTTP.
		fragment.showLoadResult("加载失败，点击重试");
		
	}
}
