/*
 * Binds A1007AnalystA's qaItems to rows of question and answer text. It reads the activity's list
 * on every call, so a replaced or appended list shows up after notifyDataSetChanged without being
 * handed to the adapter.
 */
package com.lorridor.finance.analyst.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorridor.finance.R;

class QaItemAdapter extends BaseAdapter {

    final A1007AnalystA activity;

    QaItemAdapter(A1007AnalystA activityA1007AnalystA){
        activity = activityA1007AnalystA;
    }
    @Override
    public int getCount() {
        // A null list counts as zero rows, so nothing is drawn before a page is stored.
        return activity.qaItems == null ? 0 : activity.qaItems.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.qaItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id; no id from the data is used.
        return position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        if(activity.qaItems != null){
            if(convertView == null){
                // A recycled row keeps its views, so only a new row is inflated; the lookups below
                // still run on every call.
                convertView = activity.inflater.inflate(R.layout.a1007_analyst_qa_item, null);
            }
            TextView question_name = convertView.findViewById(R.id.questions_name);
            TextView question_content = convertView.findViewById(R.id.questions_content);
            TextView question_datetime = convertView.findViewById(R.id.questions_datetime);
            TextView answer_name = convertView.findViewById(R.id.answer_name);
            TextView answer_content = convertView.findViewById(R.id.answer_content);
            TextView answer_datetime = convertView.findViewById(R.id.answer_datetime);

            // Each field is set on every bind so that recycled rows never keep text from an
            // earlier item.
            question_name.setText(activity.qaItems.get(i).getUserName());
            question_content.setText(activity.qaItems.get(i).getQuestion());
            question_datetime.setText(activity.qaItems.get(i).getAskingTime());
            answer_name.setText(activity.qaItems.get(i).getAnswerExpert());
            answer_content.setText(activity.qaItems.get(i).getAnswer());
            answer_datetime.setText(activity.qaItems.get(i).getAnswerTime());
        }

        return convertView;
        }
}
