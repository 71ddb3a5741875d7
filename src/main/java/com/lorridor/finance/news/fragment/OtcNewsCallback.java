/*
 * Handles the reply from the OTC news endpoint, which loadNews uses when oid is "101". On success
 * it passes the response to the fragment; on failure the footer shows "Load failed, tap to retry".
 */
package com.lorridor.finance.news.fragment;

import com.lorridor.finance.m1010.data.NewsResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class OtcNewsCallback implements Callback<NewsResponse> {

    final ColumnNewsFragment owner;
    final String page;
    OtcNewsCallback(ColumnNewsFragment fragment, String page){
        this.owner = fragment;
        this.page = page;
    }

    public void handleSuccess(NewsResponse result, Response response){

        // Page "0" is a fresh load, so earlier items are cleared; handleNewsResponse then replaces
        // the empty list instead of appending to it.
        if (page.equals("0") && owner.newsList != null) {
            owner.newsList.clear();
        }

        owner.handleNewsResponse(result);
    }

    @Override
    public void success(NewsResponse newsResponse, Response response) {
        handleSuccess(newsResponse, response);
    }

    @Override
    public void failure(RetrofitError error) {
        owner.showLoadResult("加载失败，点击重试");
    }
}
