/*
 * Binds each NewsItem from the owning fragment's newsList into a reused row showing publish time,
 * title and an impact section. The adapter holds no data of its own: it reads the list, the
 * inflater and the read colour straight from the fragment's fields, so the fragment must set
 * newsList before notifying it. The title colour follows the item's read flag. The impact note and
 * the three-part block are never visible together.
 */
package com.lorridor.finance.freshnews.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.core.tools.SignUtil;
import com.lorridor.finance.m1005.model.NewsItem;

/**
 * Rows of the flash news: time, title (greyed once read) and the three impact parts, or the
 * impact note.
 */
class NewsListAdapter extends BaseAdapter {
    final FreshNewsf fragment;
    final Context context;

    NewsListAdapter(FreshNewsf fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list can be bound before any data arrives.
        return fragment.newsList == null ? 0 : fragment.newsList.size();
    }

    @Override
    public Object getItem(int position) {
        return fragment.newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable once the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // A new row is inflated only when there is no recycled one; passing the parent with
            // attachToRoot false keeps the row layout's params while the list view adds the row
            // itself.
            view = fragment.inflater.inflate(R.layout.m1005_freshnews_item, parent, false);
        }
        NewsItem item = fragment.newsList.get(position);
        ((TextView) view.findViewById(R.id.newsTime)).setText(SignUtil.formatTime(item.getPublishTime()));
        TextView title = view.findViewById(R.id.newsHead);
        title.setText(item.getTitle());
        // Any read value other than 1 gets the dark colour; the colour is set on every bind
        // because a recycled row may still carry the read colour.
        title.setTextColor(item.getRead() == 1 ? fragment.readedColor : context.getResources().getColor(R.color.text_color_dark));
        TextView note = view.findViewById(R.id.impact_note);
        View parts = view.findViewById(R.id.impact_parts);
        boolean hasParts = item.getImpactNote() != null && item.getImpactNote().isEmpty();
        note.setText(item.getImpactNote());
        // The note shows only when it is non-null and hasParts is false, and the parts block only
        // when hasParts is true; a null note hides both.
        note.setVisibility(item.getImpactNote() != null && !hasParts ? View.VISIBLE : View.GONE);
        parts.setVisibility(hasParts ? View.VISIBLE : View.GONE);
        ((TextView) view.findViewById(R.id.impact_part1)).setText(item.getImpactPart1());
        ((TextView) view.findViewById(R.id.impact_part2)).setText(item.getImpactPart2());
        ((TextView) view.findViewById(R.id.impact_part3)).setText(item.getImpactPart3());
        return view;
    }
}
