/*
 * Handles a tap on a banner page by reading the shared newsItems entry at the page index captured
 * at construction. Type "0" items with a non-empty URL open as web pages, and are tracked when
 * they carry an advert key. Every other item, including a type "0" item with a null or empty URL,
 * opens the news detail screen.
 */
package com.lorridor.finance.home.ui;

import android.view.View;

import com.lorridor.finance.core.tools.Navigator;

class BannerClickListener implements View.OnClickListener
{
    final HomePagerAdapter adapter;

    final int position;

    BannerClickListener(HomePagerAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        // The stored position must still index newsItems when the tap arrives, because the item is
        // looked up again here rather than being held by the listener.
        if (Tab_Home2015A.newsItems.get(position).type.equals("0") && Tab_Home2015A.newsItems.get(position).url != null && !"".equals(Tab_Home2015A.newsItems.get(position).url))
        {

            if (Tab_Home2015A.newsItems.get(position).advertKey != null && !"".equals(Tab_Home2015A.newsItems.get(position).advertKey))
            {
                Navigator.openTrackedWebPage(adapter.home.getContext(), Tab_Home2015A.newsItems.get(position).advertKey, Tab_Home2015A.newsItems.get(position).title, Tab_Home2015A.newsItems.get(position).url);
            } else
            {
                Navigator.openWebPageDirect(adapter.home.getContext(), Tab_Home2015A.newsItems.get(position).title, Tab_Home2015A.newsItems.get(position).url);
            }
        } else
        {
            Navigator.openNewsDetail(adapter.home, Tab_Home2015A.newsItems.get(position).id, Tab_Home2015A.newsItems.get(position).title, Tab_Home2015A.newsItems.get(position).rawTime, Tab_Home2015A.newsItems.get(position).imageUrl, Tab_Home2015A.newsItems.get(position).type);
        }
    }
}
