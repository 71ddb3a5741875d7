/*
 * List adapter for the ranking screen. It reads the activity's shared ranking list by position and
 * fills each row with a rank marker, the user's real name, the total profit with a percent sign,
 * and an avatar loaded through NewsUrls with a default image as fallback.
 */
package com.lorridor.finance.trading.tactivitys;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.a0000.network.RestModel.Ranking;
import com.lorridor.finance.a0000.view.ViewFinder;
import com.lorridor.finance.m1010.helper.NewsUrls;

class RankingAdapter extends BaseAdapter {
    final RankingA activity;

    RankingAdapter(RankingA activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null ranking list counts as zero rows.
        return activity.rankingList != null ? activity.rankingList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getRanking(position);
    }

    public Ranking getRanking(int position) {
        return activity.rankingList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only new row views are inflated and recycled ones are reused. Every child is looked
            // up again and every shown field is set below, so nothing from the row shown before
            // carries over.
            convertView = activity.inflater.inflate(R.layout.t_list_ranking, null);
        }
        LinearLayout ll_rank_img = ViewFinder.findView(convertView, R.id.ll_rank_img);
        LinearLayout ll_rank_tv = ViewFinder.findView(convertView, R.id.ll_rank_tv);
        ImageView rankIcon = ViewFinder.findView(convertView, R.id.iv_rank);
        TextView tv_rank = ViewFinder.findView(convertView, R.id.tv_rank);
        // The first three places show a medal icon instead of the number
        if (position < 3) {
            ll_rank_img.setVisibility(View.VISIBLE);
            ll_rank_tv.setVisibility(View.GONE);
            // Positions 0 to 2 index rankIcons directly, so that array needs at least three
            // entries.
            rankIcon.setImageResource(activity.rankIcons[position]);
        } else {
            ll_rank_img.setVisibility(View.GONE);
            ll_rank_tv.setVisibility(View.VISIBLE);
            // From position 3 on, the text shows the 1-based rank; for example position 3 shows
            // "4".
            tv_rank.setText(position + 1 + "");
        }
        TextView tv_username = ViewFinder.findView(convertView, R.id.tv_username);
        ImageView tv_user = ViewFinder.findView(convertView, R.id.iv_user);
        TextView tv_profit = ViewFinder.findView(convertView, R.id.tv_profit);

        tv_username.setText(getRanking(position).realname);
        // The profit value is shown as given with "%" appended; for example 12.5 becomes "12.5%".
        tv_profit.setText(getRanking(position).totalprofit + "%");
        NewsUrls.loadTransformedImage(activity.getContext(), getRanking(position).img, tv_user, R.drawable.m2002_user_default_img, true);
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
