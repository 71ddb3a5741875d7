/*
 * Binds A1007Analyst_QA_List_A's qaList to rows with the asker, the quoted question, asking time,
 * answering expert, answer, answer time and a round expert photo. It reads the activity's list on
 * each call, so QaListPageCallback only has to replace or append and call notifyDataSetChanged to
 * update the screen.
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

class QaListAdapter extends BaseAdapter {

    final A1007Analyst_QA_List_A activity;
    QaListAdapter(A1007Analyst_QA_List_A activityA1007Analyst_QA_List_A){
        activity = activityA1007Analyst_QA_List_A;
    }

    @Override
    public int getCount() {
        // Null counts as zero rows. The footer row added in the activity is outside this count,
        // which is why its position equals qaList.size().
        return activity.qaList == null ? 0 : activity.qaList.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.qaList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions and shift if page 1 replaces the list.
        return position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        if(activity.qaList != null){
            if(convertView == null){
                // Only new rows are inflated; the view lookups still run on every bind.
                convertView = activity.inflater.inflate(R.layout.a1007_analyst_qa_list, null);
            }
            TextView question_name = convertView.findViewById(R.id.questions_name);
            TextView question_content = convertView.findViewById(R.id.questions_content);
            TextView question_datetime = convertView.findViewById(R.id.questions_datetime);
            TextView answer_name = convertView.findViewById(R.id.answer_name);
            TextView answer_content = convertView.findViewById(R.id.answer_content);
            ImageView answer_picture = convertView.findViewById(R.id.answer_picture);
            TextView answer_datetime = convertView.findViewById(R.id.answer_datetime);

            question_name.setText(activity.qaList.get(i).getUserName());
            // Wraps the question in curly quotes, so the question How? shows as “How?”, and a null
            // question prints as “null”.
            question_content.setText("“"+activity.qaList.get(i).getQuestion()+"”");
            question_datetime.setText(activity.qaList.get(i).getAskingTime());
            answer_name.setText(activity.qaList.get(i).getAnswerExpert());
            answer_content.setText(activity.qaList.get(i).getAnswer());
            // All fields are set on each bind, so reused rows carry no stale text. Glide then
            // replaces any earlier photo load on this ImageView with the placeholder and a
            // circle-cropped image.
            answer_datetime.setText(activity.qaList.get(i).getAnswerTime());
            //装载网络图片
                Glide.with(activity)
                        .load(activity.qaList.get(i).getExpertPicture())
                        .placeholder(R.drawable.a1007_answer_picture)//默认图片
                        .transform(new CircleCropTransformation(activity))
                        .into(answer_picture);

        }

        return convertView;
    }
}
