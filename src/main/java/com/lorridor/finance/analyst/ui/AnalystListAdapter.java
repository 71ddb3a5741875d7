/*
 * Draws each expert of A1007AnalystListA as a row with a name, a total count and a round photo.
 * Rows come straight from the activity's experts list, which AnalystListCallback replaces on each
 * reply.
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

class AnalystListAdapter extends BaseAdapter {

    final A1007AnalystListA activity;

    AnalystListAdapter(A1007AnalystListA activityA1007AnalystListA){
        activity = activityA1007AnalystListA;
    }

    @Override
    public int getCount() {
        // Null means no rows yet, so the list stays empty until the callback fills experts.
        return activity.experts == null ? 0 : activity.experts.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.experts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        if(activity.experts != null){

            if(convertView == null){
                // Only new rows are inflated; recycled rows are rebound in place.
                convertView = activity.inflater.inflate(R.layout.a1007_analyst_list, null);
            }
            TextView name = convertView.findViewById(R.id.analsyt_name);
            ImageView picture = convertView.findViewById(R.id.analsyt_picture);
            TextView qa_num = convertView.findViewById(R.id.analsyt_qa_num);
            name.setText(activity.experts.get(i).getName());
            // The total count string is shown as text, since setText with a String does not treat
            // it as a resource id. Glide then loads the photo, showing the default drawable until
            // it arrives and cropping it to a circle. The request is tied to the ImageView, so a
            // recycled row's older load is replaced.
            qa_num.setText(activity.experts.get(i).getAllCount());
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
