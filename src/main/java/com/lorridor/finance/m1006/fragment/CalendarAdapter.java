/*
 * Binds calendar events, optionally followed by a header row and extra events, to the rows of a
 * list view for CalendarFragment. Row positions map onto three view types: 0 for each event, 1 for
 * a single header row placed right after the events when extras exist, and 2 for each extra event.
 * getCount, getItemViewType and getExtraEvent all follow this layout. getView inflates the
 * fragment's layout for the row's type, resets styling left on recycled rows, and fills texts,
 * icons and flag. Pending event rows get a time badge whose click sets or deletes an alarm, and
 * each event row gets a share listener.
 */
package com.lorridor.finance.m1006.fragment;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.a0000.view.ViewFinder;
import com.lorridor.finance.m1006.model.CalendarItem;
import com.lorridor.finance.m1006.model.ExtraEvent;

import java.util.ArrayList;

class CalendarAdapter extends BaseAdapter {
    /**
     * Owning fragment. It supplies the activity, resources, layoutIds and countryFlags, and the
     * row listeners reach it through this field.
     */
    final CalendarFragment fragment;
    /**
     * Main events, shown at positions 0 to eventCount-1. This is null until setData is called and
     * counts as empty then.
     */
    private ArrayList<CalendarItem> events;
    /**
     * Extra events shown after the header row. Null or empty means there is no header row and
     * there are no extra rows.
     */
    private ArrayList<ExtraEvent> extraEvents;

    CalendarAdapter(CalendarFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Stores both lists as given, without copying them. The caller must call notifyDataSetChanged
     * for the list view to redraw.
     */
    public void setData(ArrayList<CalendarItem> events,
                        ArrayList<ExtraEvent> extraEvents) {
        this.events = events;
        this.extraEvents = extraEvents;
    }

    public ArrayList<CalendarItem> getEvents() {
        return events;
    }

    /**
     * With 5 events and 2 extras, positions 0-4 give type 0, position 5 gives 1 (the header), and
     * positions 6 and 7 give 2. Without extras getCount equals the event count, so no position
     * reaches the other cases and every row is type 0.
     */
    @Override
    public int getItemViewType(int position) {
        return position > getEventCount() ? 2 : (getExtraCount() > 0 && position == getEventCount()) ? 1 : 0;
    }

    /**
     * Three types make the list view recycle each layout only into rows of the same type, so
     * convertView always matches the row's layout.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * One row is added for the header when extras exist, so 5 events and 2 extras give 8 rows.
     * With no extras the count is just the number of events.
     */
    @Override
    public int getCount() {
        return getExtraCount() > 0 ? getEventCount() + getExtraCount() + 1 : getEventCount();
    }

    @Override
    public Object getItem(int position) {
        // Reads only the main event list, so it matches rows of type 0.
        return getEvent(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getEventCount() {
        // A null list counts as zero, so the adapter can be attached before setData runs.
        return events == null ? 0 : events.size();
    }

    public int getExtraCount() {
        return extraEvents == null ? 0 : extraEvents.size();
    }

    public CalendarItem getEvent(int position) {
        return events.get(position);
    }

    public ExtraEvent getExtraEvent(int position) {
        // Skips the events and the header row. With 5 events, position 6 maps to extra index 0 and
        // position 7 to index 1.
        int extraIndex = position - getEventCount() - 1;
        return extraEvents.get(extraIndex);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        int itemViewType = getItemViewType(position);
        if (view == null) {
            // inflate a new row when none is recycled
            LayoutInflater li = LayoutInflater.from(fragment.getActivity());
            // layoutIds is indexed by view type, so it needs an entry for each of types 0, 1 and
            // 2.
            view = li.inflate(fragment.layoutIds[itemViewType], null);
        }
        // Any exception while filling the row is caught and ignored, and the row is returned as
        // far as it was filled. Header rows of type 1 get no binding here.
        try {
            if (itemViewType == 0) {
                //设置事件
                final TextView calItem = ViewFinder.find(view, R.id.calitem);
                TextView calImportance = ViewFinder.find(view, R.id.calimportance);
                TextView calLastValue = ViewFinder.find(view, R.id.callastvalue);
                TextView calPrediction = ViewFinder.find(view, R.id.calprediction);
                final TextView calActual = ViewFinder.find(view, R.id.calactual);
                final TextView calTime = ViewFinder.find(view, R.id.time);
                ImageView calImportanceIcon = ViewFinder.find(view, R.id.img_importance);
                ImageView calCountry = ViewFinder.find(view, R.id.img_country);
                //share
                LinearLayout ll_share = ViewFinder.find(view, R.id.ll_share);
                //效果相关
                TextView impact_duo_tv = ViewFinder.find(view, R.id.impact_duo_tv);
                TextView impact_kong_tv = ViewFinder.find(view, R.id.impact_kong_tv);
                TextView impact_duo_tv_str = ViewFinder.find(view, R.id.impact_duo_tv_str);
                TextView impact_kong_tv_str = ViewFinder.find(view, R.id.impact_kong_tv_str);
                TextView impact_zhong_tv = ViewFinder.find(view, R.id.impact_zhong_tv);
                TextView impact_jiaoxiao_tv = ViewFinder.find(view, R.id.impact_jiaoxiao_tv);
                // Colors and the importance icon are reset first because a recycled row may still
                // carry the red styling of an importance-3 event.
                calActual.setTextColor(fragment.getResources().getColor(R.color.text_color_light_grey));
                // Importance text takes the same color list as the previous-value text.
                calImportance.setTextColor(calLastValue.getTextColors());
                calImportanceIcon.setBackgroundResource(0);
                calItem.setTextColor(fragment.getResources().getColor(R.color.item_title_color));
                // Importance "3" turns the title, importance and actual value red and shows the l3
                // icon. "2" and "1" only change the icon, and any other value keeps the reset
                // defaults.
                String importance = getEvent(position).getImportance();
                if ("3".equals(importance)) {
                    calItem.setTextColor(fragment.getResources().getColor(R.color.text_color_red_dark));
                    calImportance.setTextColor(fragment.getResources().getColor(R.color.text_color_red_light));
                    calActual.setTextColor(fragment.getResources().getColor(R.color.text_color_red_light));
                    calImportanceIcon.setBackgroundResource(R.drawable.m1005_l3);
                } else if ("2".equals(importance)) {
                    calImportanceIcon.setBackgroundResource(R.drawable.m1005_l2);
                } else if ("1".equals(importance)) {
                    calImportanceIcon.setBackgroundResource(R.drawable.m1005_l1);
                }
                // Each impact value is shown with its label only when it is non-empty. The middle
                // and small impacts have no separate label view.
                setTextOrHide(impact_duo_tv, impact_duo_tv_str, getEvent(position).getDuoImpact());
                setTextOrHide(impact_kong_tv, impact_kong_tv_str, getEvent(position).getKongImpact());
                setTextOrHide(impact_zhong_tv, null, getEvent(position).getZhongImpact());
                setTextOrHide(impact_jiaoxiao_tv, null, getEvent(position).getJiaoxiaoImpact());
                calItem.setText(getEvent(position).getTitle());
                calImportance.setText(getEvent(position).getImportance());
                calLastValue.setText(getEvent(position).getPreviousValue());
                calPrediction.setText(getEvent(position).getForecast());
                calActual.setText(getEvent(position).getActual());
                // Keeps the part from the first space and drops the seconds. For a date part, a
                // space and then 20:30:00, the first and last colon differ, which gives " 20:30".
                // With just 20:30 after the space both colons match, so the text runs to the end.
                // Without a space the whole string is shown. The kept text starts with the space.
                int firstSpace = getEvent(position).getTime().indexOf(" ");
                int lastSpace = getEvent(position).getTime().lastIndexOf(":");
                int firstSpace2 = getEvent(position).getTime().indexOf(":");
                if (firstSpace > -1) {
                    if (lastSpace == firstSpace2) {
                        calTime.setText(getEvent(position).getTime().substring(firstSpace));
                    } else {
                        calTime.setText(getEvent(position).getTime().substring(firstSpace, lastSpace));
                    }
                } else {
                    calTime.setText(getEvent(position).getTime());
                }
                // The country code maps through countryIds to a key in flagIds, which gives the
                // flag drawable. An unknown code shows the default flag. Both branches set the
                // view visible.
                if (fragment.countryFlags.getCountryIds().get(getEvent(position).getCountryCode()) != null) {
                    calCountry.setVisibility(View.VISIBLE);
                    calCountry.setImageResource(fragment.countryFlags.getFlagIds().get(fragment.countryFlags.getCountryIds().get(getEvent(position).getCountryCode())));
                } else {
                    calCountry.setVisibility(View.VISIBLE);
                    calCountry.setImageResource(R.drawable.flag_default);
                }
                //设置时间
                calTime.setBackgroundColor(fragment.getResources().getColor(android.R.color.transparent));
                calTime.setTextColor(fragment.getResources().getColor(R.color.text_color_dark_sub));
                final String eventText = getEvent(position).getTitle();//事件
                final long timestamp = getEvent(position).getTimestamp();//时间
                // An event counts as pending when its actual-value text equals 待公布 (not yet
                // published). Only then does the time badge turn red and act as an alarm button.
                if (calActual.getText().toString().equals("待公布")) {
                    calTime.setBackgroundColor(fragment.getResources().getColor(R.color.red_graph));
                    calTime.setTextColor(fragment.getResources().getColor(R.color.grey_white_1000));
                    Drawable iconBell = fragment.getResources().getDrawable(R.drawable.ic_extension_next_alarm);
                    Drawable iconOk = fragment.getResources().getDrawable(R.drawable.ic_alarm_ok);
                    // setCompoundDrawables draws nothing without bounds, so each icon gets its
                    // intrinsic size.
                    iconBell.setBounds(0, 0, iconBell.getIntrinsicWidth(), iconBell.getIntrinsicHeight());
                    iconOk.setBounds(0, 0, iconOk.getIntrinsicWidth(), iconOk.getIntrinsicHeight());
                    // An event with an alarm shows the confirm icon, and a click asks to delete
                    // the alarm. Otherwise the bell icon shows, and a click sets an alarm at the
                    // event timestamp.
                    if (getEvent(position).hasAlarm()) {
                        calTime.setCompoundDrawables(iconOk, null, null, null);
                        calTime.setOnClickListener(new DeleteClickListener(this, calActual, eventText));
                    } else {
                        calTime.setCompoundDrawables(iconBell, null, null, null);
                        calTime.setOnClickListener(new SetAlarmClickListener(this, calActual, timestamp, eventText));
                    }
                } else {
                    // Published rows drop the icon and get a no-op listener, which replaces any
                    // alarm listener left from a recycled row.
                    calTime.setCompoundDrawables(null, null, null, null);
                    calTime.setOnClickListener(new EmptyClickListener(this));
                }
                // The share text joins the title with the previous, forecast and actual values.
                // The listener keeps the position so it can read the event time on click.
                String district = getEvent(position).getTitle() + " 前值：" + getEvent(position).getPreviousValue() + " 预测值：" + getEvent(position).getForecast() + " 实际值：" + getEvent(position).getActual();
                ll_share.setOnClickListener(new ShareClickListener(this, district, position));
            } else if (itemViewType == 2) {
                // Extra-event rows reuse the same view ids and importance styling as event rows
                // but bind no impact fields, share button or alarm badge.
                final TextView calItem = ViewFinder.find(view, R.id.calitem);
                TextView calImportance = ViewFinder.find(view, R.id.calimportance);
                TextView calLastValue = ViewFinder.find(view, R.id.callastvalue);
                TextView calPrediction = ViewFinder.find(view, R.id.calprediction);
                final TextView calActual = ViewFinder.find(view, R.id.calactual);
                final TextView calTime = ViewFinder.find(view, R.id.time);
                ImageView calImportanceIcon = ViewFinder.find(view, R.id.img_importance);
                ImageView calCountry = ViewFinder.find(view, R.id.img_country);
                calActual.setTextColor(fragment.getResources().getColor(R.color.text_color_light_grey));
                calImportance.setTextColor(calLastValue.getTextColors());
                calImportanceIcon.setBackgroundResource(0);
                calItem.setTextColor(fragment.getResources().getColor(R.color.item_title_color));
                String importance = getExtraEvent(position).getImportance();
                if ("3".equals(importance)) {
                    calItem.setTextColor(fragment.getResources().getColor(R.color.text_color_red_dark));
                    calImportance.setTextColor(fragment.getResources().getColor(R.color.text_color_red_light));
                    calActual.setTextColor(fragment.getResources().getColor(R.color.text_color_red_light));
                    calImportanceIcon.setBackgroundResource(R.drawable.m1005_l3);
                } else if ("2".equals(importance)) {
                    calImportanceIcon.setBackgroundResource(R.drawable.m1005_l2);
                } else if ("1".equals(importance)) {
                    calImportanceIcon.setBackgroundResource(R.drawable.m1005_l1);
                }
                // The title shows the country in parentheses, then the name and the value.
                calItem.setText("(" + getExtraEvent(position).getCountry() + ")" + getExtraEvent(position).getName() + " " + getExtraEvent(position).getValue());
                // Same time trimming as for event rows.
                int firstSpace = getExtraEvent(position).getTime().indexOf(" ");
                int lastSpace = getExtraEvent(position).getTime().lastIndexOf(":");
                int firstSpace2 = getExtraEvent(position).getTime().indexOf(":");
                if (firstSpace > -1) {
                    if (lastSpace == firstSpace2) {
                        calTime.setText(getExtraEvent(position).getTime().substring(firstSpace));
                    } else {
                        calTime.setText(getExtraEvent(position).getTime().substring(firstSpace, lastSpace));
                    }
                } else {
                    calTime.setText(getExtraEvent(position).getTime());
                }
                // Extra events look up the flag by their country field instead of a country code.
                if (fragment.countryFlags.getCountryIds().get(getExtraEvent(position).getCountry()) != null) {
                    calCountry.setVisibility(View.VISIBLE);
                    calCountry.setImageResource(fragment.countryFlags.getFlagIds().get(fragment.countryFlags.getCountryIds().get(getExtraEvent(position).getCountry())));
                } else {
                    calCountry.setVisibility(View.VISIBLE);
                    calCountry.setImageResource(R.drawable.flag_default);
                }
            }
        } catch (Exception e) {
        }
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Shows tv with str, and the optional label tv1, when str is neither null nor empty. Otherwise
     * both are set to GONE so they take no space. tv1 may be null.
     */
    private void setTextOrHide(TextView tv, TextView tv1, String str) {
        if (!"".equals(str) && str != null) {
            tv.setVisibility(View.VISIBLE);
            if (tv1 != null) tv1.setVisibility(View.VISIBLE);
            tv.setText(str);
        } else {
            tv.setVisibility(View.GONE);
            if (tv1 != null) tv1.setVisibility(View.GONE);
        }
    }
}
