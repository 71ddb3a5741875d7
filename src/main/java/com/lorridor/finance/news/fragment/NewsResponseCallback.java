package com.lorridor.finance.news.fragment;

import com.lorridor.finance.m1010.data.NewsResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Forwards only responses whose tag is "0" to the fragment; other tags and all failures are
 * ignored.
 */
class NewsResponseCallback implements Callback {
    final OidNewsFragment fragment;
    final String tag;

    NewsResponseCallback(OidNewsFragment oidNewsFragment, String str) {
        this.fragment = oidNewsFragment;
        this.tag = str;
    }

	@Override
	public void success(Object resultObject, Response response) {
		NewsResponse newsResponse = (NewsResponse)resultObject;
		handleResponse(newsResponse, response);
	}

    public void handleResponse(NewsResponse newsResponse, Response response) {
        // Tag is compared by value, so a null tag throws here.
        if (this.tag.equals("0")) {
            fragment.handleNewsResponse(newsResponse);
        }
    }

	@Override
	public void failure(RetrofitError error) {
		
	}
}
