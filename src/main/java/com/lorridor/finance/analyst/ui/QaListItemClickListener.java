/*
 * Loads the next page of A1007AnalystA's answers when the row just past the last item is tapped,
 * at position qaItems.size(); taps on other rows do nothing.
 */
package com.lorridor.finance.analyst.ui;

import android.view.View;
import android.widget.AdapterView;

class QaListItemClickListener implements AdapterView.OnItemClickListener {

    final A1007AnalystA activity;

    QaListItemClickListener(A1007AnalystA activityA1007AnalystA) {
        activity = activityA1007AnalystA;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long l){
        // 加载更多数据
        if(i == activity.qaItems.size()){
            activity.loadAnalyst(String.valueOf(activity.pageNo));
        }
    }
}
