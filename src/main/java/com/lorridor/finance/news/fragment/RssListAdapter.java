/*
 * Binds the fragment's rssList into rows showing name, read count, optional logo and a subscribe
 * button whose label follows each entry's orderType. It reads the list straight from the
 * NewsFragment field, so every change must be followed by notifyDataSetChanged, as handleList,
 * refreshOrderState and onRefresh do.
 */
package com.lorridor.finance.news.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.a0000.view.ViewFinder;
import com.lorridor.finance.m1010.data.RssList;
import com.lorridor.finance.m1010.helper.NewsUrls;

class RssListAdapter extends BaseAdapter {

    final NewsFragment fragment;

    RssListAdapter(NewsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public Object getItem(int position) {
        return this.getRss(position);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(position>=0 && fragment.rssList.size()>0)
        {
            getItemViewType(position);

            View view = convertView;
            if(view == null)
                view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.m1010_rsslistitems, null);

            TextView newsTitle = ViewFinder.findView(view, R.id.newsHead);
            TextView newsTime = ViewFinder.findView(view, R.id.newsRead);

            ImageView newsImage = ViewFinder.findView(view, R.id.newsImage);

            TextView btn_order = ViewFinder.findView(view, R.id.btn_order);
            // A new listener is set on every bind, so a recycled row's button always refers to the
            // row's current position.
            btn_order.setOnClickListener(new OrderClickListener(this, position));



            newsTitle.setText(getRss(position).name);
            // For example, an entry with read 120 shows "阅读量：120".
            newsTime.setText("阅读量：" + fragment.rssList.get(position).read);

            // Hiding the image when logo is null or empty stops a recycled row from showing a
            // previous entry's logo.
            if(getRss(position).logo!=null && !getRss(position).logo.equals("")){
                NewsUrls.loadImage(fragment.getActivity(), getRss(position).logo, newsImage,R.drawable.newslist_image_default);
                newsImage.setVisibility(View.VISIBLE);
            } else {
                newsImage.setVisibility(View.GONE);
            }
            setOrderLabel(btn_order, getRss(position).orderType);

            return view;
        }

        return null;
    }


    @Override
    public int getCount() {
        return (fragment.rssList == null) ? 0 : fragment.rssList.size();
    }

    public RssList getRss(int position)
    {
        return fragment.rssList.get((position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void notifyDataSetChanged() {

        super.notifyDataSetChanged();
    }


    /**
     * Only type 1 shows the subscribed label and background; 0 and any other value show the
     * subscribe label. This matches OrderClickListener, which posts a subscribe for anything other
     * than 1.
     */
    private void setOrderLabel(TextView button, int type){
        if(type == 1){ // 1-已订阅
            button.setText("已订阅");
            button.setBackground(fragment.getResources().getDrawable(R.drawable.paper_ordered_bg));
        } else {
            button.setText("订阅");
            button.setBackground(fragment.getResources().getDrawable(R.drawable.paper_order_bg));
        }
    }
}
