/*
 * Feeds the owning NewsListFragment's news list to a list view. When the owner has a headline, row
 * 0 is its own view type and switches to the large first-item layout if that item has an image.
 * Each row shows the title, the time formatted with the owner's lastTimestamp and an image, which
 * is hidden when the item has none. Title colour follows read state.
 */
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

class NewsListAdapter extends BaseAdapter {
    final NewsListFragment owner;

    NewsListAdapter(NewsListFragment fragment) {
        this.owner = fragment;
    }

    public int getCount() {
        // A null list counts as empty, so the list shows no rows before data arrives.
        return owner.newsList == null ? 0 : owner.newsList.size();
    }

    public News getNewsItem(int position) {
        return (News) owner.newsList.get(position);
    }

    public Object getItem(int position) {
        return getNewsItem(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public int getItemViewType(int position) {
        // Two view types exist only when the owner has a headline, which keeps headline rows out
        // of the recycled ordinary rows; getViewTypeCount must agree with this.
        if ((owner.hasHeadline()) && (position == 0)) {
            return 1;
        }
        return 0;
    }

    public int getViewTypeCount() {
        if (owner.hasHeadline()) {
            return 2;
        }
        return 1;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // A negative position or an empty list yields a null view.
        if ((position < 0) || (owner.newsList.size() <= 0))
            return view;
        int viewType = getItemViewType(position);
        if (convertView == null)
            convertView = LayoutInflater.from(owner.getActivity()).inflate(R.layout.m1010_newslistitems, null);
        // The headline layout is inflated fresh each time, replacing any recycled view; a headline
        // item without an image keeps the standard layout.
        if ((1 == viewType) && (getNewsItem(position).getFirstColImage() != null) && (!getNewsItem(position).getFirstColImage().equals(""))) {
            convertView = LayoutInflater.from(owner.getActivity()).inflate(R.layout.m1010_rsslist_firstitem, null);
            ((ImageView) ViewFinder.get(convertView, R.id.newsImage)).setLayoutParams(DensityUtil.getImageParams((Context) owner.getActivity()));
        }
        TextView titleView = (TextView) ViewFinder.get(convertView, R.id.newsHead);
        TextView timeView = (TextView) ViewFinder.get(convertView, R.id.newsTime);
        ImageView imageView = (ImageView) ViewFinder.get(convertView, R.id.newsImage);
        titleView.setText(getNewsItem(position).getNewsTitle());
        int readState = getNewsItem(position).getReadState();
        applyTitleColor(titleView, readState, viewType);
        timeView.setText(SignUtil.formatTime(owner.lastTimestamp, ((News) owner.newsList.get(position)).getNewsTime()));
        if ((getNewsItem(position).getFirstColImage() != null) && (!getNewsItem(position).getFirstColImage().equals(""))) {
            if (1 == viewType) {
                NewsUrls.loadImage(owner.getActivity(), getNewsItem(position).getFirstColImage(), imageView, R.drawable.newslist_img_big_default);
            } else {
                NewsUrls.loadImage(owner.getActivity(), getNewsItem(position).getFirstColImage(), imageView, R.drawable.newslist_image_default);
            }
            // 0 and 8 are View.VISIBLE and View.GONE; a recycled view needs both branches to reset
            // its image.
            imageView.setVisibility(0);
        } else {
            imageView.setVisibility(8);
        }
        return convertView;
    }

    private void applyTitleColor(TextView titleView, int readState, int viewType) {
        // Read items (state 1) get the owner's readColor, except in the NEWS_SHOU_CANG column,
        // which stays dark. A headline row always ends with activity_bg: for readState 1 on row 0,
        // readColor is set first and then overwritten.
        if ((readState == 1) && (!owner.newsColumn.equals("NEWS_SHOU_CANG"))) {
            titleView.setTextColor(owner.readColor);
        } else {
            titleView.setTextColor(owner.getResources().getColor(R.color.text_color_dark));
        }
        if (viewType == 1) {
            titleView.setTextColor(owner.getResources().getColor(R.color.activity_bg));
        }
    }

    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
