/*
 * Requests the next page of questions on A1007Analyst_QA_A when the tapped position equals
 * qaItems.size(), which is the row just after the last item. Both the tap and the matched case are
 * written to the debug log along with the current pageNo.
 */
package com.lorridor.finance.analyst.ui;

import android.view.View;
import android.widget.AdapterView;

import com.lorridor.finance.MyApplication;

class AnalystQaLoadMoreClickListener implements AdapterView.OnItemClickListener {

    final A1007Analyst_QA_A activity;

    AnalystQaLoadMoreClickListener(A1007Analyst_QA_A activityA1007Analyst_QA_A){
        activity = activityA1007Analyst_QA_A;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
        MyApplication.logger.debug("-------------------setListView-------------i:"+i+",\tpageInt:"+ activity.pageNo);
        if(i == activity.qaItems.size()){
            MyApplication.logger.debug("-------------------setListView-------------i==dataQAs.size():"+i+",\tpageInt:"+ activity.pageNo);
            activity.loadQa(String.valueOf(activity.pageNo));
        }
    }
}
