/*
 * Fills UsaFragment's event rows from outer.items, reading outer.inflater and the fragment's
 * resources on each bind. Release times lose their last ':' part, and a missing next-release time
 * shows as "--".
 */
package com.lorridor.finance.m1006.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.a0000.view.ViewFinder;
import com.lorridor.finance.m1006.model.CalendarEvent;

/**
 * List adapter for UsaFragment items; the count follows outer.items, so the list must be
 * notified after each swap.
 */
class CountryAdapter extends BaseAdapter {
    final UsaFragment outer;

    CountryAdapter(UsaFragment type) {
        this.outer = type;
    }

    @Override
    public Object getItem(int position) {
        return getEvent(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids move with the list when items is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only new rows are inflated and recycled rows are refilled, so every field below is
            // set on each call.
            convertView = outer.inflater.inflate(R.layout.m1006_usa_item, null);
        }
        final TextView calendarItem = ViewFinder.find(convertView, R.id.calitem);
        final TextView previous = ViewFinder.find(convertView, R.id.tv_previous);
        final TextView forecast = ViewFinder.find(convertView, R.id.tv_forecast);
        final TextView actual = ViewFinder.find(convertView, R.id.tv_actual);
        final TextView publish = ViewFinder.find(convertView, R.id.tv_publish);
        final TextView tvNextPublish = ViewFinder.find(convertView, R.id.tv_nextpublish);

        // Colours are set on each bind, so reused rows match new ones.
        actual.setTextColor(outer.getResources().getColor(R.color.text_color_dark));
        calendarItem.setTextColor(outer.getResources().getColor(R.color.text_color_black));
        calendarItem.setText(getEvent(position).getTitle());
        forecast.setText(getEvent(position).getForecast());
        previous.setText(getEvent(position).getPrevious());
        actual.setText(getEvent(position).getActual());

        String date = getEvent(position).getPublishTime();
        // Drops everything from the last ':' on, e.g. "2015-06-01 20:30:00" becomes "2015-06-01
        // 20:30"; a plain date with no ':', or none, is shown as it is.
        if (date != null && date.lastIndexOf(":") > 0) date = date.substring(0, date.lastIndexOf(":"));
        publish.setText(date);

        String nextPublish = getEvent(position).getNextPublishTime();
        // Unlike the release time, a null next-release time shows "--". Otherwise the same cut
        // applies: "10:30:00" becomes "10:30", and because the test is > 0, a ':' found only at
        // index 0 is kept.
        if (nextPublish == null) {
            nextPublish = "--";
        } else if (nextPublish.lastIndexOf(":") > 0) nextPublish = nextPublish.substring(0, nextPublish.lastIndexOf(":"));

        tvNextPublish.setText(nextPublish);
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null items list counts as zero rows, so the list asks for nothing before the first
        // load.
        return outer.items==null ? 0: outer.items.size();
    }

    public CalendarEvent getEvent(int position) {
        // Nothing is checked here, so callers must stay within 0 to getCount()-1.
        return outer.items.get(position);
    }
}
