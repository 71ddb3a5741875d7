/*
 * Handles the reply to one page of flash news. It fills the fragment's shared newsList and signals
 * the fragment's handler. newsId records which page was asked for.
 */
package com.lorridor.finance.freshnews.fragment;

import com.lorridor.finance.a0000.network.RestModel.RestList;
import com.lorridor.finance.m1005.model.NewsItem;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Reply to a flash news request: the first page ("0") replaces the list, later pages (after the
 * last id) are appended.
 */
class FreshNewsCallback implements Callback<RestList<NewsItem>> {
    final FreshNewsf fragment;
    final String newsId;

    FreshNewsCallback(FreshNewsf fragment, String newsId) {
        this.fragment = fragment;
        this.newsId = newsId;
    }

    @Override
    public void success(RestList<NewsItem> data, Response response) {
        // A reply that arrives after the fragment has lost its activity is dropped, so nothing
        // touches the list or the views.
        if (fragment.getActivity() == null) {
            return;
        }
        // A missing body, a code other than "0" or a null list all take the failure path: message
        // 899 is sent and the list stays as it was.
        if (data == null || !"0".equals(data.code) || data.list == null) {
            fragment.handler.sendEmptyMessage(899);
            return;
        }
        if ("0".equals(newsId)) {
            fragment.newsList.clear();
        }
        fragment.newsList.addAll(data.list);
        fragment.parseNewsFields();
        fragment.finishRefresh();
        fragment.handler.sendEmptyMessage(895);
    }

    @Override
    public void failure(RetrofitError error) {
        if (fragment.getActivity() != null) {
            fragment.handler.sendEmptyMessage(899);
        }
    }
}
