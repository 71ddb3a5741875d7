/*
 * Shows up to five experts of A1007Analyst_QA_A as cells with a name and a round photo. It reads
 * the shared experts list that AnalystQaCallback fills.
 */
package com.lorridor.finance.analyst.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorridor.finance.R;
import com.lorridor.finance.a1007.transform.CircleCropTransformation;

class AnalystPicAdapter extends BaseAdapter {

    final A1007Analyst_QA_A activity;

    AnalystPicAdapter(A1007Analyst_QA_A activityA1007Analyst_QA_A) {
        activity = activityA1007Analyst_QA_A;
    }

    @Override
    public int getCount() {
        // Caps the cell count at five: null or empty gives 0, 3 experts give 3 and 8 experts give
        // 5. Positions past four are therefore never requested.
        if (activity.experts == null || activity.experts.size() == 0)
            return 0;
        else if (activity.experts.size() < 5)
            return activity.experts.size();
        else
            return 5;
    }

    @Override
    public Object getItem(int position) {
        // The position maps straight into experts; only positions below getCount are asked for.
        return activity.experts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        if (activity.experts != null) {
            if (convertView == null) {
                convertView = activity.inflater.inflate(R.layout.a1007_analyst_pic_item, null);
            }
            TextView name = convertView.findViewById(R.id.analsyt_name);
            ImageView picture = convertView.findViewById(R.id.analsyt_picture);
            // Glide then loads the photo with the default drawable as placeholder and a circle
            // crop. It binds the request to this ImageView, so a reused cell drops its earlier
            // load.
            name.setText(activity.experts.get(i).getName());
            //装载网络图片
            Glide.with(activity)
                    .load(activity.experts.get(i).getPicture())
                    .placeholder(R.drawable.a1007_answer_picture)//默认图片
                    .transform(new CircleCropTransformation(activity))
                    .into(picture);
        }
        return convertView;
    }
}
