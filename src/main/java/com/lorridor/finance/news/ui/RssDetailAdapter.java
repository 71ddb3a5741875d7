/*
 * Backs the RssDetailA news list: each row shows one RestModel.RssNews from the owner's newsList,
 * with its title colored by read state, its publish time formatted against the owner's
 * timeReference and an optional picture. The adapter holds no data of its own, so the owner must
 * call notifyDataSetChanged after changing newsList or read states.
 */
package com.lorridor.finance.news.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.a0000.network.RestModel;
import com.lorridor.finance.core.tools.SignUtil;
import com.lorridor.finance.a0000.view.ViewFinder;
import com.lorridor.finance.m1010.helper.NewsUrls;

class RssDetailAdapter extends BaseAdapter {

    final RssDetailA owner;

    RssDetailAdapter(final RssDetailA owner) {
        this.owner = owner;
    }

    @Override
    public Object getItem(int position) {
        return getNews(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (position >= 0 && owner.newsList.size() > 0) {
            // A recycled row is reused as is, which is why every field below is set on each call:
            // nothing from the row's previous item may remain.
            if (convertView == null) {
                convertView = LayoutInflater.from(owner.getContext()).inflate(
                        R.layout.m1010_newslistitems, null);
            }

            TextView title = ViewFinder.find(convertView,
                    R.id.newsHead);
            TextView time = ViewFinder.find(convertView,
                    R.id.newsTime);
            ImageView image = ViewFinder.find(convertView,
                    R.id.newsImage);

            title.setText(getNews(position).title);
            applyReadState(title, getNews(position).readState);
            time.setText(SignUtil.formatTime(owner.timeReference,
                    owner.newsList.get(position).publish));

            // Only a non-null, non-empty picture is loaded, with newslist_image_default as the
            // default drawable; otherwise the image is GONE so the row collapses rather than
            // leaving a blank slot.
            if (getNews(position).picture != null
                    && !getNews(position).picture.equals("")) {
                // 加载图片
                NewsUrls.loadImage(
                        owner.getContext(),
                        getNews(position).picture,
                        image, R.drawable.newslist_image_default);
                image.setVisibility(View.VISIBLE);
            } else {
                image.setVisibility(View.GONE);
            }
        } else {
            convertView = null;
        }
        return convertView;
    }

    @Override
    public int getCount() {
        // A null newsList gives zero rows.
        return owner.newsList == null ? 0 : owner.newsList.size();
    }

    /**
     * No bounds check: position must be a valid newsList index.
     */
    public RestModel.RssNews getNews(int position) {
        return owner.newsList.get(position);
    }

    private void applyReadState(TextView title, int readState) {
        // Only readState 1 uses owner.readTextColor; any other value sets text_color_dark, which
        // also resets a recycled row that showed a read item.
        if (readState == 1) {
            title.setTextColor(owner.readTextColor);
        } else {
            title.setTextColor(
                    owner.getResources().getColor(R.color.text_color_dark));
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

}
