/*
 * Ends each page request of A1007Analyst_QA_List_A. A failure puts a retry prompt on the footer. A
 * reply restores the load-more text, hides the spinner and merges the page into qaList. Since page
 * only rises here on a non-null reply, tapping the footer after a failure requests the same page
 * again.
 */
package com.lorridor.finance.analyst.ui;

import android.view.View;

import com.lorridor.finance.R;
import com.lorridor.finance.a1007.analyst.AnalystQaResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class QaListPageCallback implements Callback {

    final A1007Analyst_QA_List_A activity;

    QaListPageCallback(A1007Analyst_QA_List_A activityA1007Analyst_QA_List_A){
        activity = activityA1007Analyst_QA_List_A;
    }

    @Override
    public void success(Object o, Response response) {
        handleResponse((AnalystQaResponse) o, response);
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        activity.loadMoreText.setText("加载失败,点击重新加载！");
        activity.loadMoreProgress.setVisibility(View.GONE);
    }

    public void handleResponse(AnalystQaResponse response, Response response1) {
        activity.loadMoreText.setText(activity.getResources().getString(R.string.loading_more));
        activity.loadMoreProgress.setVisibility(View.GONE);
        if(response != null){
            activity.newQaItems = response.getData();
            // Page 1 replaces qaList and later pages append to it. With 10 rows shown on page 2
            // and 10 new ones, the list holds 20 and page goes from 2 to 3.
            if(activity.page == 1){
                activity.qaList = activity.newQaItems;
            }else if(activity.qaList != null && activity.qaList.size() > 0){
                // A later page without a list (a refused reply) changes nothing, so it is asked
                // again next time.
                if(activity.newQaItems == null){
                    return;
                }
                activity.qaList.addAll(activity.newQaItems);
            }else{
                activity.qaList = activity.newQaItems;
            }
            activity.page = activity.page+1;
            activity.adapter.notifyDataSetChanged();

        }
    }
}
