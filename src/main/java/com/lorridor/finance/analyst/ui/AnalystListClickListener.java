/*
 * Opens A1007AnalystA for the expert tapped in A1007AnalystListA, passing the expert's id, name,
 * picture, day count, total count and description as Bundle extras. The tap position is used
 * directly as the index into experts.
 */
package com.lorridor.finance.analyst.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorridor.finance.core.tools.Navigator;

class AnalystListClickListener implements AdapterView.OnItemClickListener {

    final A1007AnalystListA activity;

    AnalystListClickListener(A1007AnalystListA activityA1007AnalystListA) {
        activity = activityA1007AnalystListA;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
        if (activity.experts != null) {
            String aid = activity.experts.get(i).getExpertId();
            String name = activity.experts.get(i).getName();
            String picture = activity.experts.get(i).getPicture();
            String day_count = activity.experts.get(i).getDayCount();
            String all_count = activity.experts.get(i).getAllCount();
            String descrip = activity.experts.get(i).getDescrip();
            // Nothing opens when the id is null or empty. "".equals(null) is false, so a null id
            // still reaches the null test and stops there.
            if (!"".equals(aid) && aid != null) {
                // These are the same keys that AnalystQaClickListener uses, so both screens open
                // A1007AnalystA with identical extras.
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
