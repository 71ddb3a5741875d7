/*
 * Turns a list tap into opening a news item or loading more. A tap inside newsList queues a read
 * record for the item's nid on the owner's handler and opens the item; a tap on the position one
 * past the last item loads more.
 */
package com.lorridor.finance.news.ui;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

/**
 * 列表点击事件
 *
 */
class RssDetailItemClickListener implements AdapterView.OnItemClickListener {
    final RssDetailA owner;

    RssDetailItemClickListener(final RssDetailA owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        try {
            if (owner.newsList != null) {
                if (owner.newsList.size() > position && position >= 0) {
                    Message msg = owner.handler.obtainMessage();
                    msg.what = 931;
                    msg.obj = owner.newsList.get(position).nid;
                    owner.handler.sendMessage(msg);
                    owner.openNews(owner.newsList.get(position));
                }

                /* 点击加载更多 */
                else if (owner.newsList.size() > 0 && owner.newsList.size() == position) {
                    // With 20 loaded items, position 20 calls loadMore with newsList.get(19).nid,
                    // while position 21 matches neither branch and does nothing.
                    owner.loadMore(owner.newsList.get(owner.newsList.size() - 1).nid);
                }
            }
        } catch (Exception e) {
            // Any exception from the owner's calls is printed and swallowed, so it never
            // propagates out of the click.
            e.printStackTrace();
        }
    }
}
