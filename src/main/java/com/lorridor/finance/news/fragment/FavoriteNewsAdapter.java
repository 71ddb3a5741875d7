/*
 * Binds the owner fragment's favourites into rows that show title, formatted time and an optional
 * image. All data is read from owner.newsList, which FavoriteNewsFragment.reloadNews replaces, so
 * the adapter keeps no copy. The image is loaded through NewsUrls only when the item has a
 * first-column image; otherwise the image view is hidden. Both branches set visibility, so a
 * recycled row never keeps an old picture.
 */
package com.lorridor.finance.news.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.core.tools.SignUtil;
import com.lorridor.finance.a0000.view.ViewFinder;
import com.lorridor.finance.m1010.data.NewsResponse;
import com.lorridor.finance.m1010.helper.NewsUrls;

class FavoriteNewsAdapter extends BaseAdapter {
    final FavoriteNewsFragment owner;

    FavoriteNewsAdapter(FavoriteNewsFragment owner) {
        this.owner = owner;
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
        // A null list counts as empty, so binding before the first reload is allowed.
        return owner.newsList == null ? 0 : owner.newsList.size();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public NewsResponse.News getNewsItem(int position) {
        return owner.newsList.get(position);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        if (position >= 0 && owner.newsList.size() > 0) {
            if (view == null) {
                // Inflating with a null root means the root layout's own layout parameters are not
                // applied from the list.
                view = LayoutInflater.from(owner.getActivity()).inflate(
                        R.layout.m1010_newslistitems, null);
            }

            TextView titleView = ViewFinder.findView(view, R.id.newsHead);

            TextView timeView = ViewFinder.findView(view, R.id.newsTime);
            ImageView newsImageView = ViewFinder.findView(view, R.id.newsImage);

            titleView.setText(getNewsItem(position).getNewsTitle());
            timeView.setText(SignUtil.formatTime(owner.newsList.get(position).getNewsTime()));
            // Both null and "" count as having no image.
            if (null != getNewsItem(position).getFirstColImage() && !getNewsItem(position).getFirstColImage().equals("")) {
                NewsUrls.loadImage(owner.getActivity(), getNewsItem(position).getFirstColImage(), newsImageView, R.drawable.newslist_image_default);
                newsImageView.setVisibility(View.VISIBLE);
            } else {
                newsImageView.setVisibility(View.GONE);
            }
        }else
            return null;
        return view;

    }

}
