package com.lorridor.finance.news.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.a0000.view.ViewFinder;
import com.lorridor.finance.core.tools.DensityUtil;
import com.lorridor.finance.core.tools.SignUtil;
import com.lorridor.finance.m1010.helper.NewsUrls;
import com.lorridor.finance.m1010.data.NewsResponse.News;

/**
 * Draws news rows. The title colour shows read state, and the time is formatted against the server
 * timestamp.
 */
class NewsListAdapter extends BaseAdapter {
    final NewsListFragment owner;

    NewsListAdapter(NewsListFragment fragment) {
        this.owner = fragment;
    }

    public int getCount() {
        return owner.newsList == null ? 0 : owner.newsList.size();
    }

    public News getNewsItem(int paramInt) {
        return (News) owner.newsList.get(paramInt);
    }

    public Object getItem(int paramInt) {
        return getNewsItem(paramInt);
    }

    public long getItemId(int paramInt) {
        return paramInt;
    }

    /**
     * Type 1 is the headline row, only at position 0 and only when the owner reports a headline.
     */
    public int getItemViewType(int paramInt) {
        if ((owner.hasHeadline()) && (paramInt == 0)) {
            return 1;
        }
        return 0;
    }

    /**
     * Must match the set of types getItemViewType can return, or ListView recycling fails.
     */
    public int getViewTypeCount() {
        if (owner.hasHeadline()) {
            return 2;
        }
        return 1;
    }

    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        View localView = null;
        // Returns null for a negative position or an empty list.
        if ((paramInt < 0) || (owner.newsList.size() <= 0))
            return localView;
        int i = getItemViewType(paramInt);
        if (paramView == null)
            paramView = LayoutInflater.from(owner.getActivity()).inflate(R.layout.m1010_newslistitems, null);
        // A headline with an image always inflates a fresh large layout instead of reusing the
        // recycled view.
        if ((1 == i) && (getNewsItem(paramInt).getFirstColImage() != null) && (!getNewsItem(paramInt).getFirstColImage().equals(""))) {
            paramView = LayoutInflater.from(owner.getActivity()).inflate(R.layout.m1010_rsslist_firstitem, null);
            ((ImageView) ViewFinder.get(paramView, R.id.newsImage)).setLayoutParams(DensityUtil.getImageParams((Context) owner.getActivity()));
        }
        TextView localTextView1 = (TextView) ViewFinder.get(paramView, R.id.newsHead);
        TextView localTextView2 = (TextView) ViewFinder.get(paramView, R.id.newsTime);
        ImageView localImageView = (ImageView) ViewFinder.get(paramView, R.id.newsImage);
        localTextView1.setText(getNewsItem(paramInt).getNewsTitle());
        int j = getNewsItem(paramInt).getReadState();
        applyTitleColor(localTextView1, j, i);
        // The time is formatted relative to lastTimestamp, the time given by the latest response.
        localTextView2.setText(SignUtil.formatTime(owner.lastTimestamp, ((News) owner.newsList.get(paramInt)).getNewsTime()));
        if ((getNewsItem(paramInt).getFirstColImage() != null) && (!getNewsItem(paramInt).getFirstColImage().equals(""))) {
            if (1 == i) {
                NewsUrls.loadImage(owner.getActivity(), getNewsItem(paramInt).getFirstColImage(), localImageView, R.drawable.newslist_img_big_default);
            } else {
                NewsUrls.loadImage(owner.getActivity(), getNewsItem(paramInt).getFirstColImage(), localImageView, R.drawable.newslist_image_default);
            }
            // 0 is View.VISIBLE and 8 below is View.GONE.
            localImageView.setVisibility(0);
        } else {
            localImageView.setVisibility(8);
        }
        return paramView;
    }

    private void applyTitleColor(TextView paramTextView, int paramInt1, int paramInt2) {
        // Read items dim except in the NEWS_SHOU_CANG column; headline rows then override both
        // with activity_bg.
        if ((paramInt1 == 1) && (!owner.newsColumn.equals("NEWS_SHOU_CANG"))) {
            paramTextView.setTextColor(owner.readColor);
        } else {
            paramTextView.setTextColor(owner.getResources().getColor(R.color.text_color_dark));
        }
        if (paramInt2 == 1) {
            paramTextView.setTextColor(owner.getResources().getColor(R.color.activity_bg));
        }
    }

    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
