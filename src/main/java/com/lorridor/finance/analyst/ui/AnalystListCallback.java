/*
 * Receives the expert list for A1007AnalystListA, stores it in experts, then refreshes the adapter
 * so AnalystListAdapter redraws from the new list.
 */
package com.lorridor.finance.analyst.ui;

import com.lorridor.finance.a1007.analyst.AnalystListResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class AnalystListCallback implements Callback {

    final A1007AnalystListA activity;

    AnalystListCallback(A1007AnalystListA activityA1007AnalystListA){
        activity = activityA1007AnalystListA;
    }

    @Override
    public void success(Object o, Response response) {
        handleResponse((AnalystListResponse) o, response);
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        // TODO 接口报错处理
    }

    public void handleResponse(AnalystListResponse response, Response response1) {
        // A null reply leaves the current list untouched. The data inside a reply may still be
        // null, which the adapter treats as zero rows.
        if(response != null){
            activity.experts = response.getData();
            activity.adapter.notifyDataSetChanged();
        }
    }
}
