/*
 * Binds one column's news items from the host ColumnNewsFragment's newsList into list rows,
 * reading the list, timestamp, colors and price quotes straight from the host's fields. In the 要闻
 * column, row 0 becomes a header with a large image and a three-instrument quote strip filled by
 * initHeaderViews. Every other row shows a title, a formatted time and an optional thumbnail. Each
 * quote in the header opens the price screen through a PriceClickListener.
 */
package com.lorridor.finance.news.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.core.tools.DensityUtil;
import com.lorridor.finance.core.tools.SignUtil;
import com.lorridor.finance.a0000.view.ViewFinder;
import com.lorridor.finance.m1010.data.NewsResponse.News;
import com.lorridor.finance.m1010.data.Price;
import com.lorridor.finance.m1010.helper.NewsUrls;

class NewsAdapter extends BaseAdapter {

    final ColumnNewsFragment host;

    NewsAdapter(ColumnNewsFragment host){
        this.host = host;
    }

    @Override
    public Object getItem(int position) {
        return this.getNews(position);
    }

    /**
     * Type 1 is returned only for row 0 of the 要闻 column; every other row, in any column, is type
     * 0.
     */
    @Override
    public int getItemViewType(int position) {
        return host.isYaoWenColumn() && position == 0 ? 1 : 0; // 1-要闻
    }

    /**
     * Two view types are declared only when a header can appear, matching the values
     * getItemViewType can return.
     */
    @Override
    public int getViewTypeCount() {
        return host.isYaoWenColumn() ? 2 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type;
        if(position>=0 && host.newsList.size()>0)
        {
            type = getItemViewType(position);

            View view = convertView;
            // A recycled row is reused as given; a plain row layout is inflated only when none is
            // passed in.
            if(view == null)
                view = LayoutInflater.from(host.getActivity()).inflate(R.layout.m1010_newslistitems, null);
            // The header is always inflated fresh, replacing any recycled or just-inflated view.
            // Its quote strip and image size are set up before the shared title, time and image
            // fields are bound below.
            if(1==type){ // 1-要闻
                view = LayoutInflater.from(host.getActivity()).inflate(R.layout.m1010_newslistitem_header, null);
                initHeaderViews(view);
                ImageView imageView = ViewFinder.findView(view, R.id.newsImage);
                imageView.setLayoutParams(DensityUtil.getImageParams(host.getActivity()));
                // the header shows the first item's image without the "sl_" prefix
                String column = getNews(0).getFirstColImage();
                column = column.replace("sl_","");
                // The stripped name is written back into the item, so later binds of row 0 find no
                // prefix left to remove.
                getNews(0).setFirstColImage(column);

            }

            TextView newsTitle = ViewFinder.findView(view, R.id.newsHead);
            TextView newsTime = ViewFinder.findView(view, R.id.newsTime);
            ImageView newsImage = ViewFinder.findView(view, R.id.newsImage);
            newsTitle.setText(getNews(position).getNewsTitle());
            setTitleColor(newsTitle, getNews(position).getReadState(), type);
            // The time text is built by SignUtil.formatTime from the host's timestamp and the
            // item's own time.
            newsTime.setText(SignUtil.formatTime(host.timestamp, host.newsList.get(position).getNewsTime()));

            // The header always loads its image, falling back to the large default drawable. Plain
            // rows hide the image view when the name is null or empty, so a recycled row does not
            // keep an earlier picture.
            if(1==type){ // 1-要闻
                NewsUrls.loadImage(host.getActivity(), getNews(position).getFirstColImage(), newsImage,R.drawable.newslist_img_big_default);
                newsImage.setVisibility(View.VISIBLE);

            } else {
                if(getNews(position).getFirstColImage()!=null && !getNews(position).getFirstColImage().equals("")){
                    NewsUrls.loadImage(host.getActivity(), getNews(position).getFirstColImage(), newsImage,R.drawable.newslist_image_default);
                    newsImage.setVisibility(View.VISIBLE);
                } else {
                    newsImage.setVisibility(View.GONE);
                }
            }

            return view;
        }

        return null;
    }

    /**
     * A read item (readState 1) takes the host's read color, except in the NEWS_SHOU_CANG column,
     * where every title uses item_title_color. A header title (type 1) is then set to activity_bg
     * whatever its read state.
     */
    private void setTitleColor(TextView textView, int readState, int type){
        if(readState==1 && !host.newsColumn.equals("NEWS_SHOU_CANG"))
        {
            textView.setTextColor(host.readColor);
        } else {
            textView.setTextColor(host.getResources().getColor(R.color.item_title_color));
        }

        if(type==1){
            textView.setTextColor(host.getResources().getColor(R.color.activity_bg));
        }
    }

    @Override
    public int getCount() {

        // A null newsList counts as zero rows.
        return (host.newsList == null) ? 0 : host.newsList.size();

    }

    /**
     * There is no bounds check; positions must be below getCount.
     */
    public News getNews(int position)
    {
        return host.newsList.get((position));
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
     * Fills the header's three quote slots (0 for USD, 1 for XAU, 2 for CONC) from host.prices.
     * Every text, background and arrow in a slot takes upColor and the red arrow when the rate is
     * above zero, and downColor and the green arrow otherwise. If two prices share a code, the
     * later one overwrites the slot.
     */
    private void initHeaderViews(View view){

        TextView last_usd = view.findViewById(R.id.last_usd);
        TextView last_xau = view.findViewById(R.id.last_xau);
        TextView last_conc = view.findViewById(R.id.last_conc);
        TextView updown_usd = view.findViewById(R.id.updown_usd);
        TextView updown_xau = view.findViewById(R.id.updown_xau);
        TextView updown_conc = view.findViewById(R.id.updown_conc);
        TextView updownrate_usd = view.findViewById(R.id.updownrate_usd);
        TextView updownrate_xau = view.findViewById(R.id.updownrate_xau);
        TextView updownrate_conc = view.findViewById(R.id.updownrate_conc);
        TextView[] last = {last_usd, last_xau, last_conc};
        TextView[] updown = {updown_usd, updown_xau, updown_conc};
        TextView[] updownrate = {updownrate_usd, updownrate_xau, updownrate_conc};

        RelativeLayout pricebg01 = view.findViewById(R.id.pricebg01);
        RelativeLayout pricebg02 = view.findViewById(R.id.pricebg02);
        RelativeLayout pricebg03 = view.findViewById(R.id.pricebg03);
        RelativeLayout[] pricebg = {pricebg01, pricebg02, pricebg03};

        RelativeLayout price01 = view.findViewById(R.id.price01);
        RelativeLayout price02 = view.findViewById(R.id.price02);
        RelativeLayout price03 = view.findViewById(R.id.price03);
        RelativeLayout[] price_rl = {price01, price02, price03};
        ImageView last_arrow_usd = view.findViewById(R.id.last_arrow_usd);
        ImageView last_arrow_xau = view.findViewById(R.id.last_arrow_xau);
        ImageView last_arrow_conc = view.findViewById(R.id.last_arrow_conc);
        ImageView[] last_arrows = {last_arrow_usd, last_arrow_xau, last_arrow_conc};
        // These exchange codes line up with the slot indices and are handed to PriceClickListener.
        String[] exCode = {
                "WH",				// USD
                "WGJS",			// XAU
                "NYMEX",		// CONC
        };

        if(host.prices!=null && host.prices.size()>0){
            for(Price price:host.prices){
                boolean isLL= false;
                // For example, a rate of "0.35" colors the slot up, while "-0.12" and "0" both
                // color it down. A rate string that Float.valueOf cannot parse throws
                // NumberFormatException out of getView.
                if(Float.valueOf(price.getUpDownRate())>0){
                    isLL = true;
                }
                // A code other than USD, XAU or CONC leaves index at -1, and that price is
                // skipped.
                int index = -1;
                if("USD".equals(price.getCode())){
                    index = 0;
                } else if("XAU".equals(price.getCode())){
                    index = 1;
                } else if("CONC".equals(price.getCode())){
                    index = 2;
                }
                if(index < 0) continue;

                last[index].setText(price.getLast());
                updown[index].setText(price.getUpDown());
                updownrate[index].setText(price.getUpDownRate()+"%");
                pricebg[index].setBackgroundColor(isLL? host.upColor:host.downColor);
                last[index].setTextColor(isLL? host.upColor:host.downColor);
                updown[index].setTextColor(isLL? host.upColor:host.downColor);
                updownrate[index].setTextColor(isLL? host.upColor:host.downColor);
                last_arrows[index].setImageDrawable(isLL? host.getResources().getDrawable(R.drawable.arraw_red):host.getResources().getDrawable(R.drawable.arraw_green));
                // Each listener keeps the Price object it was given, so the detail screen shows
                // the values present when the header was bound.
                price_rl[index].setOnClickListener(new PriceClickListener(this, price, exCode[index]));
            }
        }

    }
}
