/*
 * Asks A1007Analyst_QA_List_A for the next page when the footer is tapped. The footer sits after
 * all items, so its position equals qaList.size(); taps on items are ignored.
 */
package com.lorridor.finance.analyst.ui;

import android.view.View;
import android.widget.AdapterView;

class QaListLoadMoreClickListener implements AdapterView.OnItemClickListener {

    final A1007Analyst_QA_List_A activity;

    QaListLoadMoreClickListener(A1007Analyst_QA_List_A activityA1007Analyst_QA_List_A) {
        activity = activityA1007Analyst_QA_List_A;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
        if(i == activity.qaList.size()){
            activity.loadPage(String.valueOf(activity.page));
        }
    }
}
