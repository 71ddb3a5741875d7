/*
 * Opens A1007AnalystA for the expert tapped on A1007Analyst_QA_A. It packs the id, name, picture,
 * day count, total count and description into a Bundle under the same keys as
 * AnalystListClickListener. The tap position indexes experts directly.
 */
package com.lorridor.finance.analyst.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorridor.finance.core.tools.Navigator;

class AnalystQaClickListener implements AdapterView.OnItemClickListener {

    final A1007Analyst_QA_A activity;

    AnalystQaClickListener(A1007Analyst_QA_A activityA1007Analyst_QA_A) {
        activity = activityA1007Analyst_QA_A;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
        // Taps are ignored until the expert list has arrived.
        if (activity.experts != null) {
            String aid = activity.experts.get(i).getExpertId();
            String name = activity.experts.get(i).getName();
            String picture = activity.experts.get(i).getPicture();
            String day_count = activity.experts.get(i).getDayCount();
            String all_count = activity.experts.get(i).getAllCount();
            String descrip = activity.experts.get(i).getDescrip();
            // An empty or null id stops navigation. The empty test comes first, but
            // "".equals(null) is false, so a null id still reaches the second check.
            if (!"".equals(aid) && aid != null) {
                activity.bundle = new Bundle();
                activity.bundle.putString("analystId", aid);
                activity.bundle.putString("analystName", name);
                activity.bundle.putString("analystPicture", picture);
                activity.bundle.putString("analystDayCount", day_count);
                activity.bundle.putString("analystAllCount", all_count);
                activity.bundle.putString("analystDescrip", descrip);
                Navigator.startWithExtras(activity, activity.bundle, A1007AnalystA.class);
            }
        }
    }
}
