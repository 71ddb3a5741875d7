/*
 * Handles taps on the news list. A tap on an item queues MARK_READ with its id and opens its
 * detail screen. A tap on the footer, whose position equals the list size, requests the following
 * page. Other positions are ignored, and any exception is printed and swallowed.
 */
package com.lorridor.finance.news.fragment;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

class NewsListItemClickListener implements AdapterView.OnItemClickListener {
    final NewsListFragment fragment;

    NewsListItemClickListener(NewsListFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            try {

                if (fragment.newsList != null) {
                    if (fragment.newsList.size() > i && i >= 0) {
                        // Marking read goes through the handler, so the preference write happens
                        // after this click returns, while the detail activity is started right
                        // away.
                        final Message message = fragment.handler.obtainMessage();
                        message.what = NewsHandler.MARK_READ;
                        message.obj = fragment.newsList.get(i).getNewsID();
                        fragment.handler.sendMessage(message);
                        fragment.openNewsDetail(fragment.newsList, i);
                    } else {
                        // Footer click: load the next page after the last item
                        if (fragment.newsList.size() > 0 && fragment.newsList.size() == i) {
                            // With 30 items the footer sits at position 30, and the request passes
                            // the id of item 29.
                            String tempId=fragment.newsList.get(fragment.newsList.size()-1).getNewsID();

                            fragment.requestNews(fragment.columnId, fragment.categoryId, tempId);
                        }
                    }
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }

}
