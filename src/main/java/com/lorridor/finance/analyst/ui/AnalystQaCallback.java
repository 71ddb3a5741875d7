/*
 * Loads the expert list for A1007Analyst_QA_A and toggles its no-data view. A non-empty list hides
 * tv_nodata and refreshes the grid adapter; a null or empty list shows it.
 */
package com.lorridor.finance.analyst.ui;

import android.view.View;

import com.lorridor.finance.R;
import com.lorridor.finance.a1007.analyst.AnalystListResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class AnalystQaCallback implements Callback {

    final A1007Analyst_QA_A activity;

    AnalystQaCallback(A1007Analyst_QA_A activityA1007Analyst_QA_A){
        activity = activityA1007Analyst_QA_A;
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
        if(response != null){
            activity.experts = response.getData();
            // The list is already stored in experts before this test, so whichever branch runs,
            // the grid reads the new value on its next redraw.
            if(activity.experts != null && activity.experts.size() != 0){
                activity.findViewById(R.id.tv_nodata).setVisibility(View.GONE);
                activity.gridAdapter.notifyDataSetChanged();
            }else{
                activity.findViewById(R.id.tv_nodata).setVisibility(View.VISIBLE);
            }
        }
    }
}
