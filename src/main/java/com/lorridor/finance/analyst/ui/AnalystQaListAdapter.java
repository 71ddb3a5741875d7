/*
 * Binds A1007Analyst_QA_A's qaItems to rows showing who asked, the question, when it was asked,
 * which expert answered, the answer, its time and the expert's round photo. The adapter holds no
 * data of its own: AnalystQaPageCallback replaces or extends qaItems and then calls
 * notifyDataSetChanged.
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

class AnalystQaListAdapter extends BaseAdapter {

    final A1007Analyst_QA_A activity;

    AnalystQaListAdapter(A1007Analyst_QA_A activityA1007Analyst_QA_A) {
        activity = activityA1007Analyst_QA_A;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows; the count grows as each page is appended.
        return activity.qaItems == null ? 0 : activity.qaItems.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.qaItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift when a page 1 reply replaces the list.
        return position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        if (activity.qaItems != null) {
            if (convertView == null) {
                // Rows are inflated only when no recycled view is offered, using the same layout
                // as QaListAdapter.
                convertView = activity.inflater.inflate(R.layout.a1007_analyst_qa_list, null);
            }
            TextView question_name = convertView.findViewById(R.id.questions_name);
            TextView question_content = convertView.findViewById(R.id.questions_content);
            TextView question_datetime = convertView.findViewById(R.id.questions_datetime);
            TextView answer_name = convertView.findViewById(R.id.answer_name);
            TextView answer_content = convertView.findViewById(R.id.answer_content);
            ImageView answer_picture = convertView.findViewById(R.id.answer_picture);
            TextView answer_datetime = convertView.findViewById(R.id.answer_datetime);

            question_name.setText(activity.qaItems.get(i).getUserName());
            // The question is wrapped in curly quotes, so a question Why? shows as “Why?”, and a
            // null question shows as “null”.
            question_content.setText("“" + activity.qaItems.get(i).getQuestion() + "”");
            question_datetime.setText(activity.qaItems.get(i).getAskingTime());
            answer_name.setText(activity.qaItems.get(i).getAnswerExpert());
            answer_content.setText(activity.qaItems.get(i).getAnswer());
            // Every field is reset on each bind, so recycled rows never show an earlier item's
            // text. Glide then swaps in the expert photo with a placeholder and a circle crop.
            answer_datetime.setText(activity.qaItems.get(i).getAnswerTime());
            //装载网络图片
            Glide.with(activity)
                    .load(activity.qaItems.get(i).getExpertPicture())
                    .placeholder(R.drawable.a1007_answer_picture)//默认图片
                    .transform(new CircleCropTransformation(activity))
                    .into(answer_picture);

        }

        return convertView;
    }
}
