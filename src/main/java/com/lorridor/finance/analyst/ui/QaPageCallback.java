/*
 * Handles a page of answers for A1007AnalystA. A network failure puts the load-failed text on the
 * footer, while any reply resets it to the load-more text and hides the spinner. A reply with code
 * "0" merges its data into qaItems, advances pageNo and refreshes the adapter. Any other code
 * shows the reply's message as a toast and leaves pageNo unchanged, so the same page is asked for
 * again.
 */
package com.lorridor.finance.analyst.ui;

import android.view.View;

import com.lorridor.finance.R;
import com.lorridor.finance.a1007.analyst.AnalystSingleResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class QaPageCallback implements Callback {

    final A1007AnalystA activity;

    QaPageCallback(A1007AnalystA activityA1007AnalystA){
        activity = activityA1007AnalystA;
    }

    @Override
    public void success(Object o, Response response) {
        handleResponse((AnalystSingleResponse) o, response);
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        activity.moreText.setText(activity.getResources().getString(R.string.loading_fail));
        activity.morePb.setVisibility(View.GONE);
    }

    public void handleResponse(AnalystSingleResponse response, Response response1) {
        activity.moreText.setText(activity.getResources().getString(R.string.loading_more));
        activity.morePb.setVisibility(View.GONE);
        if(response != null){
            String code = response.getCode();
            // Page 1 replaces the list and later pages append to it. With 10 rows shown on page 2
            // and 10 new ones, the list holds 20 and pageNo goes from 2 to 3.
            if("0".equals(code)){
                activity.moreQaItems = response.getData();
                if(activity.pageNo == 1){
                    activity.qaItems = activity.moreQaItems;
                }else if(activity.qaItems != null && activity.qaItems.size() > 0){
                    activity.qaItems.addAll(activity.moreQaItems);
                }else{
                    activity.qaItems = activity.moreQaItems;
                }
                activity.pageNo = activity.pageNo+1;
                activity.adapter.notifyDataSetChanged();
            }else {
                String msg = response.getMsg();
                activity.showToast(msg);
            }
        }
    }
}
