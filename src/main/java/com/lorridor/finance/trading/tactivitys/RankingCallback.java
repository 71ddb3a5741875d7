/*
 * Applies a ranking response to the ranking screen. On success the result is cast to RestData of
 * Ranking and the spinner is stopped. Code "0" replaces the activity's ranking list; any other
 * code keeps the old list and shows the response's message as a toast. In both cases 902 is posted
 * so the list redraws.
 */
package com.lorridor.finance.trading.tactivitys;

import com.lorridor.finance.a0000.network.RestModel.Ranking;
import com.lorridor.finance.a0000.network.RestModel.RestData;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Retrofit callback for ranking data. A failure stops the refresh spinner and shows the load
 * failure.
 */
class RankingCallback implements Callback {
    final RankingA activity;

    RankingCallback(RankingA activity) {
        this.activity = activity;
    }

    @Override
    public void success(Object object, Response response) {
        handleResult((RestData<Ranking>) object, response);
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        activity.swipeRefreshLayout.setRefreshing(false);
        activity.sendMessage(900);
    }

    public void handleResult(RestData<Ranking> t, Response response2) {
        activity.swipeRefreshLayout.setRefreshing(false);
        if (t.code.equals("0")) {
            activity.rankingList = t.data;
        } else {
            activity.showToast(t.msg);
        }
        activity.sendMessage(902);
    }
}
