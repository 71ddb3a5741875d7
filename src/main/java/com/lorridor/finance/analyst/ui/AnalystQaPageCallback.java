/*
 * Merges a page of question and answer items into A1007Analyst_QA_A's qaItems, then advances
 * pageNo and refreshes the list adapter.
 */
package com.lorridor.finance.analyst.ui;

import com.lorridor.finance.a1007.analyst.AnalystQaResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class AnalystQaPageCallback implements Callback {

    final A1007Analyst_QA_A activity;

    AnalystQaPageCallback(A1007Analyst_QA_A activityA1007Analyst_QA_A){
        activity = activityA1007Analyst_QA_A;
    }
    @Override
    public void success(Object o, Response response) {
        handleResponse((AnalystQaResponse) o, response);
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        // TODO 接口报错处理
    }

    public void handleResponse(AnalystQaResponse response, Response response1) {
        if(response != null){
            activity.moreQaItems = response.getData();
            // Page 1 replaces the list, later pages append to a non-empty list, and an empty or
            // null list is replaced. With 5 rows shown on page 2 and 5 new ones, the list holds 10
            // and pageNo becomes 3.
            if(activity.pageNo == 1){
                activity.qaItems = activity.moreQaItems;
            }else if(activity.qaItems != null && activity.qaItems.size() > 0){
                // A later page without a list (a refused reply) changes nothing, so it is asked
                // again next time.
                if(activity.moreQaItems == null){
                    return;
                }
                activity.qaItems.addAll(activity.moreQaItems);
            }else{
                activity.qaItems = activity.moreQaItems;
            }
            activity.pageNo = activity.pageNo+1;
            activity.qaAdapter.notifyDataSetChanged();

        }
    }
}
