/*
 * Routes taps on the home list. Web news items open a web page, through the tracked opener when
 * they carry an advert key. All other items open the in-app news detail.
 */
package com.lorridor.finance.home.ui;

import android.view.View;
import android.widget.AdapterView;

import com.lorridor.finance.MyApplication;
import com.lorridor.finance.core.tools.Navigator;
import com.lorridor.finance.a1005.model.NewsItem;

/**
 * Only the news rows (3 up to the notice row) open content; rows 0–2 are fixed header rows.
 */
class NewsItemClickListener implements AdapterView.OnItemClickListener {

    final Tab_Home2015A host;

    NewsItemClickListener(Tab_Home2015A host) {
        this.host = host;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: with 10 rows, positions 3 to 8 pass, while 0–2 and the last row (9) return
        // early. Position indexes newsItems directly, so the list rows and newsItems must share
        // indexing.
        if (position <= 2 || position >= parent.getCount() - 1) return;
        NewsItem item = Tab_Home2015A.newsItems.get(position);
        //点击是新闻类型
        if (item.type.equals("0") && item.url!=null && !"".equals(item.url)) {
            //为广告
            if (item.advertKey != null && !"".equals(item.advertKey)) {
                MyApplication.logger.debug("item.advert_key->" + item.advertKey);
                // Passing the advert key lets the tracked opener attribute the click. Items
                // without a key open directly.
                Navigator.openTrackedWebPage(host.getContext(), item.advertKey, item.title, item.url);
            } else {
                Navigator.openWebPageDirect(host.getContext(), item.title, item.url);
            }
        } else {
            //非新闻、专题的详情
            Navigator.openNewsDetail(host, item.id, item.title, item.rawTime,
                    item.imageUrl, item.type);
        }

    }
}
