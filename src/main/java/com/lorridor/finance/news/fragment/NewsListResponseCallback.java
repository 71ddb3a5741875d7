package com.lorridor.finance.news.fragment;

import com.lorridor.finance.R;
import com.lorridor.finance.m1010.data.NewsResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Retrofit callback that passes responses and failures back to NewsListFragment.
 */
class NewsListResponseCallback implements Callback<NewsResponse> {
    final NewsListFragment fragment;

    NewsListResponseCallback(NewsListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A failed page stops the loading indicator and says so in the footer.
     */
    @Override
    public void failure(RetrofitError error) {
        if (fragment.isAdded()) {
            fragment.finishLoading(fragment.getString(R.string.loading_fail));
        }
    }

    @Override
    public void success(NewsResponse response, Response rawResponse) {
        handleResponse(response, rawResponse);
    }

    public void handleResponse(NewsResponse response, Response rawResponse) {
        fragment.handleResponseFromCallback(response);
    }
}
