/*
 * Handles taps on a column's news list. A tap on a listed item posts message code 931 with that
 * item's id to the fragment's handler, then opens the detail view at that position. A tap one past
 * the last item asks the fragment to load more after the last item's id.
 */
package com.lorridor.finance.news.fragment;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.lorridor.finance.m1010.data.NewsResponse.News;

class ColumnNewsItemClickListener implements AdapterView.OnItemClickListener {
    final ColumnNewsFragment fragment;

    ColumnNewsItemClickListener(ColumnNewsFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            if (fragment.newsList == null) {
                return;
            }
            if (fragment.newsList.size() > position && position >= 0) {
                Message message = fragment.handler.obtainMessage();
                message.what = 931;
                message.obj = ((News) fragment.newsList.get(position)).getNewsID();
                fragment.handler.sendMessage(message);
                fragment.openDetail(fragment.newsList, position);
            } else if (fragment.newsList.size() > 0 && fragment.newsList.size() == position) {
            	// For a list of 5 items, position 5 lands here and item 4's id is the paging key;
            	// an empty list never loads more.
            	String nid = ((News) fragment.newsList.get(fragment.newsList.size() - 1)).getNewsID();
                fragment.loadMore(nid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
