package com.lorridor.finance.news.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.core.tools.SignUtil;
import com.lorridor.finance.a0000.util.ViewFinder;
import com.lorridor.finance.m1010.data.NewsResponse;
import com.lorridor.finance.m1010.util.NewsUrls;

/**
 * Draws news rows. The title colour shows read state, and the time is formatted against the server
 * timestamp.
 */
class NewsListAdapter extends BaseAdapter {
    final NewsListFragment fragment;

    NewsListAdapter(NewsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object getItem(int position) {
        return getNewsItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return fragment.newsList == null ? 0 : fragment.newsList.size();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public NewsResponse.News getNewsItem(int position) {
        return fragment.newsList.get(position);
    }

    private void setTitleColor(TextView textView,
                               final int readState, final int itemViewType) {
        // Items are never dimmed in the favorites column, even when marked read.
        if (readState == 1&&!fragment.newsColumn.equals("NEWS_SHOU_CANG")) {
            textView.setTextColor(fragment.readColor);
        } else {
            textView.setTextColor(fragment.getResources().getColor(R.color.text_color_dark));
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        // When the list is empty, no row is built and null is returned.
        if (position >= 0 && fragment.newsList.size() > 0) {
            final int itemViewType = getItemViewType(position);

            if (view == null) {
                view = LayoutInflater.from(fragment.getActivity()).inflate(
                        R.layout.m1010_newslistitems, null);
            }

            TextView titleView = (TextView) ViewFinder.findView(view, R.id.newsHead);

            TextView timeView = (TextView) ViewFinder.findView(view, R.id.newsTime);
            ImageView newsImageView = (ImageView) ViewFinder.findView(view, R.id.newsImage);

            titleView.setText(getNewsItem(position).getNewsTitle());
            setTitleColor(titleView, getNewsItem(position).getReadState(),
                    itemViewType);

            // The time is formatted relative to lastTimestamp, the time given by the latest
            // response.
            timeView.setText(SignUtil.formatTime(fragment.lastTimestamp,fragment.newsList.get(position).getNewsTime()));
            // Rows with a null or empty image URL hide the image view, so a recycled row does not
            // show the previous item's picture.
            if (null != getNewsItem(position).getFirstColImage() && !getNewsItem(position).getFirstColImage().equals("")) {
                NewsUrls.loadImage(fragment.getActivity(), getNewsItem(position).getFirstColImage(), newsImageView, R.drawable.newslist_image_default);
                newsImageView.setVisibility(View.VISIBLE);
            } else {
                newsImageView.setVisibility(View.GONE);
            }
        }else
            return  null;
        return view;

    }

}
