/*
 * Builds the home list from shared state on Tab_Home2015A: a banner pager row, a navigation pager
 * row, an advert line, news rows and a closing notice row. Before data arrives, the list holds a
 * single row showing a no-network layout. Rows are inflated from home.layoutIds by view type and
 * then bound. Each pager is wired only while it has no adapter. The banner row stores its pager,
 * title and indicator views back onto home, where BannerPageListener reads them.
 */
package com.lorridor.finance.home.ui;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.core.tools.DensityUtil;
import com.lorridor.finance.core.tools.SignUtil;
import com.lorridor.finance.a0000.view.ViewFinder;
import com.lorridor.finance.a1005.model.NewsItem;
import com.lorridor.finance.m1010.helper.NewsUrls;

class HomeListAdapter extends BaseAdapter
{

    final Tab_Home2015A home;

    HomeListAdapter(Tab_Home2015A home)
    {
        this.home = home;
    }

    // View types: 0 banner pager, 1 navigation pager, 2 advert line, 3 news item, 4 notice
    @Override
    public int getItemViewType(int position)
    {
        // For example, with 9 rows, rows 0, 1 and 2 take their own types, rows 3 to 7 are news
        // rows, and row 8, the last, is the notice.
        if (position == 0)
        {
            return 0;
        } else if (position == 1)
        {
            return 1;
        } else if (position == 2)
        {
            return 2;
        } else if (position >= 3 && position < getCount() - 1)
        {
            return 3;
        } else
        {
            return 4;
        }
    }

    @Override
    public int getViewTypeCount()
    {
        return 5;
    }

    @Override
    public int getCount()
    {
        // With 12 news items this gives min(12, 8) + 1 = 9 rows. With 5 items it gives 6 rows, so
        // only rows 3 and 4 are news rows before the notice.
        if (!home.hasData())
        {
            return 1;
        } else
        {
            // Rows 3 to 7 read newsItems directly; the notice is the last row.
            return Math.min(Tab_Home2015A.newsItems.size(), 8) + 1;
        }
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View ret = convertView;
        int type = getItemViewType(position);
        // Without data the only row is position 0, and it is inflated fresh on every call.
        if (!home.hasData())
        {
            if (type == 0)
            {
                ret = LayoutInflater.from(home).inflate(R.layout.a1005_main_no_net, null);

            }
        } else
        {
            if (ret == null)
            {
                // The list hands back recycled views of the same view type, so a reused
                // convertView already has this type's layout.
                ret = LayoutInflater.from(home).inflate(home.layoutIds[type], null);
            }

            if (type == 0)
            {
                home.bannerPager = ViewFinder.findView(ret, R.id.a1005_list_imgnews_vp);
                // A recycled type-0 view that lacks the banner pager is replaced by a fresh
                // inflation, so that the lookups below find their views.
                if (home.bannerPager == null)
                {
                    ret = LayoutInflater.from(home).inflate(home.layoutIds[type], null);
                    home.bannerPager = ViewFinder.findView(ret, R.id.a1005_list_imgnews_vp);
                }

                home.bannerPager.setLayoutParams(DensityUtil.matchWidthParams(home.getContext()));

                home.titleView = ViewFinder.findView(ret, R.id.newsHead);
                home.indicatorGroup = ViewFinder.findView(ret, R.id.home_imgnews_rg);

                if (!home.hasData())
                {
                    return ret;
                }
                // Later binds of the same pager find an adapter already attached and skip this
                // setup. Indicator 0 is checked to match the page-0 selection below.
                if (home.bannerPager != null && home.bannerPager.getAdapter() == null)
                {
                    home.refreshBanner();
                    ((RadioButton) home.indicatorGroup.getChildAt(0)).setChecked(true);
                    home.bannerPager.setOnTouchListener(new View.OnTouchListener()
                    {
                        @Override
                        public boolean onTouch(View v, MotionEvent event)
                        {
                            // A press removes the pending 273 message, so none fires while the
                            // finger is down. Returning false lets the pager still receive the
                            // touch and swipe.
                            switch (event.getAction())
                            {
                                case MotionEvent.ACTION_DOWN:
                                    home.refreshHandler.removeMessages(273);
                                    break;
                                case MotionEvent.ACTION_UP:
                                case MotionEvent.ACTION_CANCEL:
                                case MotionEvent.ACTION_OUTSIDE:
                                    home.refreshHandler.removeMessages(273);
                                    // After a released or cancelled touch the auto-advance is
                                    // rearmed for 8 seconds later.
                                    home.refreshHandler.sendEmptyMessageDelayed(273, 8000);
                                    break;
                            }
                            return false;
                        }
                    });
                    home.bannerPager.addOnPageChangeListener(new BannerPageListener(this));
                    home.bannerPager.setCurrentItem(0);
                }
            } else if (type == 1)
            {
                final ViewPager pageView = ViewFinder.findView(ret, R.id.a1005_list_nav_vp);
                RadioGroup homeNavRG = ViewFinder.findView(ret, R.id.home_nav_rg);
                // This is the same one-time setup as the banner row: the pager gets
                // home.pagerAdapter and a NavPageListener bound to this row's radio group, and the
                // first button is checked.
                if (pageView != null && pageView.getAdapter() == null)
                {
                    ((RadioButton) homeNavRG.getChildAt(0)).setChecked(true);
                    pageView.setAdapter(home.pagerAdapter);
                    pageView.setOnTouchListener(new View.OnTouchListener()
                    {
                        @Override
                        public boolean onTouch(View v, MotionEvent event)
                        {
                            return false;
                        }
                    });
                    pageView.addOnPageChangeListener(new NavPageListener(this, homeNavRG));
                }
            } else if (type == 2)
            {
                // The advert row is rebound on every call, so the text and click listener follow
                // the current home.adTitle.
                final TextView vf = ((TextView) ViewFinder.findView(ret, R.id.vf));
                vf.setText(home.adTitle);
                vf.setOnClickListener(new AdvertClickListener(this));
            } else if (type == 3)
            {
                TextView title = ViewFinder.findView(ret, R.id.newsHead);
                TextView time = ((TextView) ViewFinder.findView(ret, R.id.newsTime));
                ImageView image = ViewFinder.findView(ret, R.id.newsImage);


                NewsItem item = Tab_Home2015A.newsItems.get(position);

                title.setText(item.title);
                // Rows without a raw time show a source line instead. Each of its two lookups
                // falls back to an empty string if it throws, for example when home.adData is
                // null.
                if (item.rawTime == null || "".equals(item.rawTime))
                {
                    String source = "";
                    try
                    {
                        source = home.adData.source;
                    } catch (Exception e)
                    {
                    }
                    String temp = "";
                    try
                    {
                        temp = Tab_Home2015A.newsItems.get(position).source;
                    } catch (Exception ee)
                    {
                    }
                    time.setText(SignUtil.formatSource(source, temp));
                } else
                {

                    time.setText(item.displayTime);

                }


                image.setScaleType(ImageView.ScaleType.FIT_XY);
                // An empty URL hides the image with GONE. Otherwise the view is set back to
                // VISIBLE, because a recycled row may have been hidden earlier.
                if (item.imageUrl == null || "".equals(item.imageUrl))
                {
                    image.setVisibility(View.GONE);
                } else
                {
                    NewsUrls.loadImage(home.getContext(), item.imageUrl, image, R.drawable.newslist_image_default);
                    image.setVisibility(View.VISIBLE);
                }

            } else if (type == 4)
            {
                final TextView tv = ViewFinder.findView(ret, R.id.notice_title);

                // A null notice binds an empty title, and the click listener keeps the text shown
                // at bind time.
                String text = home.notice == null ? "" : home.notice.text;
                tv.setText(text);

                ret.findViewById(R.id.notice_click).setOnClickListener(new NoticeClickListener(this, text));
            }

        }

        return ret;
    }

    @Override
    public void notifyDataSetChanged()
    {
        // refreshBanner runs on every data-set change, before the list is told to rebind.
        home.refreshBanner();
        super.notifyDataSetChanged();
    }
}
