/*
 * Handles taps in the flash news list. A tap one position past the last item, the footer, loads
 * the next page. A tap on a clickable news item sends its id through the handler to be saved as
 * read and opens its detail screen when the id is non-empty. Exceptions thrown during a tap are
 * swallowed.
 */
package com.lorridor.finance.freshnews.fragment;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.lorridor.finance.m1005.model.NewsItem;

class NewsItemClickListener implements AdapterView.OnItemClickListener {

	final FreshNewsf fragment;

	NewsItemClickListener(FreshNewsf f) {
		fragment = f;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		try {
			// With 20 items, positions 0 to 19 are news and 20 is the footer, so a tap there sets
			// the cursor to item 19's id.
			if (fragment.newsList.size() > 0
					&& fragment.newsList.size() == position) {
				// 点击列表底部，加载更多
				fragment.lastNewsId = fragment.newsList.get(
						fragment.newsList.size() - 1).getId();
				fragment.loadNews(fragment.lastNewsId);
			} else if (fragment.newsList.size() > 0
					&& fragment.newsList.size() > position
					&& fragment.newsList.get(position).isClickable() == true) {
				// 保存已读newsId
				Message msg = fragment.handler.obtainMessage();
				msg.what = 931;
				msg.obj = fragment.newsList.get(position).getId();
				fragment.handler.sendMessage(msg);
				NewsItem temp = fragment.newsList.get(position);
				if (!"".equals(temp.getId())) {
					fragment.openNewsDetail(temp.getId(), temp.getTitle(),temp.getPublishTime(), "");
				}
			}
		} catch (Exception e) {
		}
	}
}
