/*
 * Builds twenty date buttons around today, loads the chosen day's events through the API client
 * and keeps a per-title reminder store in step with AlarmManager. Both the radio buttons and the
 * date picker lead to updateDate, which records the day, tells the host activity and calls load.
 * Pull-to-refresh calls load again for the same day. Each load remembers its date and drops a
 * reply whose date is no longer loadedDate, so a slow answer cannot overwrite a newer day. After
 * every list update, markAlarms copies the reminder store into the shown events.
 */
package com.lorridor.finance.m1006.fragment;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.lorridor.finance.R;
import com.lorridor.finance.a0000.network.ApiClient;
import com.lorridor.finance.core.tools.NetworkUtils;
import com.lorridor.finance.core.tools.SignUtil;
import com.lorridor.finance.m1006.model.CalendarData;
import com.lorridor.finance.m1006.model.CalendarItem;
import com.lorridor.finance.m1006.model.EventAdapter;
import com.lorridor.finance.m1006.receiver.EventAlarmReceiver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 财经日历: one day's events and extra rows, chosen with 20 quick-pick days or the date picker.
 * Event reminders are kept in the "m1006_alarms" preferences (title -> time) and set with
 * AlarmManager.
 */
public class CalendarFragment extends Fragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, SwipeRefreshLayout.OnRefreshListener {
    static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    /**
     * Static and tied to the host activity's layout. It is fetched again in onCreateView and
     * released in onDestroyView only while it is still that activity's button.
     */
    public static Button searchButton;
    final int[] layoutIds = {R.layout.m1006_calendar_item, R.layout.m1006_calendar_header, R.layout.m1006_calendar_extra};
    final EventAdapter countryFlags = new EventAdapter();
    int year, month, day;
    final List<Calendar> calendars = new ArrayList<Calendar>();
    int selectedIndex = -1;
    RadioGroup radioGroup;
    SwipeRefreshLayout refreshLayout;
    CalendarAdapter adapter;
    /**
     * The day being shown or loaded, as yyyy-MM-dd. It is null until the first day is checked, and
     * while it is null load does nothing.
     */
    String loadedDate;

    public CalendarFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m1006_calendar_f, container, false);
        // The activity's button, read again here so a recreated activity's button is used.
        searchButton = getActivity().findViewById(R.id.searchbtn);
        searchButton.setOnClickListener(this);
        refreshLayout = view.findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));
        adapter = new CalendarAdapter(this);
        ((ListView) view.findViewById(R.id.list_view)).setAdapter(adapter);
        radioGroup = view.findViewById(R.id.date_rg);
        Calendar today = Calendar.getInstance();
        calendars.clear();
        // Offsets run from -10 to +9 days, so index 10 is today and gets the 今天 label instead of a
        // weekday. Button ids are index + 1, and onCheckedChanged maps them back with
        // indexOfChild.
        for (int i = 0; i < 20; i++) {
            Calendar c = (Calendar) today.clone();
            c.add(Calendar.DAY_OF_MONTH, i - 10);
            calendars.add(c);
            RadioButton rb = (RadioButton) inflater.inflate(R.layout.m1006_calendar_rb, radioGroup, false);
            rb.setId(i + 1);
            rb.setText(String.format(Locale.US, "%02d/%02d\n%s", c.get(Calendar.MONTH) + 1,
                    c.get(Calendar.DAY_OF_MONTH), i == 10 ? "今天" : WEEK_DAYS[c.get(Calendar.DAY_OF_WEEK) - 1]));
            radioGroup.addView(rb);
        }
        radioGroup.setOnCheckedChangeListener(this);
        // Reset so that checking today below, which calls onCheckedChanged, always counts as a new
        // day and loads it, even on a recreated view.
        loadedDate = null;
        ((RadioButton) radioGroup.getChildAt(10)).setChecked(true);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (searchButton != null && searchButton == getActivity().findViewById(R.id.searchbtn)) {
            searchButton.setOnClickListener(null);
            searchButton = null;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // indexOfChild gives -1 when no child has this id, and the range check below turns that
        // into a no-op.
        int index = group.indexOfChild(group.findViewById(checkedId));
        if (index < 0 || index >= calendars.size()) {
            return;
        }
        selectedIndex = index;
        Calendar c = calendars.get(index);
        // The date picker has already loaded the day it checks here.
        if (!formatDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).equals(loadedDate)) {
            updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        }
    }

    @Override
    public void onClick(View v) {
        new DatePickerDialog(getActivity(), new DateSetListener(this), year, month, day).show();
    }

    @Override
    public void onRefresh() {
        load();
    }

    static String formatDate(int y, int m, int d) {
        // The month is 0-based as in Calendar, hence m + 1. All parts are zero-padded, so month 0
        // prints as 01.
        return String.format(Locale.US, "%04d-%02d-%02d", y, m + 1, d);
    }

    /** Loads the given day (month 0-based) and tells the host, which shows it on the button. */
    void updateDate(int y, int m, int d) {
        year = y;
        month = m;
        day = d;
        loadedDate = formatDate(y, m, d);
        // The host hears of the new day only when it implements ActionCallback; loading goes ahead
        // either way.
        if (getActivity() instanceof ActionCallback) {
            ((ActionCallback) getActivity()).onSelect(loadedDate);
        }
        load();
    }

    void load() {
        if (loadedDate == null || getActivity() == null) {
            return;
        }
        // Without a connection the spinner is stopped and no request is sent, so a pull-to-refresh
        // does not spin forever.
        if (!NetworkUtils.isConnected(getActivity())) {
            refreshLayout.setRefreshing(false);
            Toast.makeText(getActivity(), "（●—●）您的网络环境比较差...", Toast.LENGTH_SHORT).show();
            return;
        }
        refreshLayout.setRefreshing(true);
        // Copied so the callbacks can tell whether the user has moved to another day in the
        // meantime.
        final String date = loadedDate;
        String token = SignUtil.getToken(getActivity());
        ApiClient.getInstance().listCalendar("YOUR_API_KEY", date, token, SignUtil.sign(token), new Callback<CalendarData>() {
            @Override
            public void success(CalendarData result, Response response) {
                // A reply for a day no longer selected, or one arriving after the fragment has
                // left its activity, is dropped without touching the spinner, which belongs to the
                // newer load.
                if (getActivity() == null || !date.equals(loadedDate)) {
                    return;
                }
                refreshLayout.setRefreshing(false);
                // Any code other than "0" shows the server message and leaves the old rows in
                // place.
                if (!"0".equals(result.code)) {
                    Toast.makeText(getActivity(), result.msg, Toast.LENGTH_SHORT).show();
                    return;
                }
                adapter.setData(result.data, result.extra);
                markAlarms();
                // Checked after setData, so it tests the count the adapter reports for the new
                // data.
                if (adapter.getCount() == 0) {
                    Toast.makeText(getActivity(), "暂无公布信息", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() != null && date.equals(loadedDate)) {
                    refreshLayout.setRefreshing(false);
                    Toast.makeText(getActivity(), "数据加载失败，请稍候重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    static SharedPreferences alarms(Context context) {
        return context.getSharedPreferences("m1006_alarms", Context.MODE_PRIVATE);
    }

    /** Sets each shown event's alarm flag from the store and redraws the list. */
    void markAlarms() {
        SharedPreferences store = alarms(getActivity());
        if (adapter.getEvents() != null) {
            for (CalendarItem item : adapter.getEvents()) {
                // An event counts as reminded when its title is a key in the store; the time
                // stored under that key is not compared.
                item.setAlarm(store.contains(item.getTitle()));
            }
        }
        adapter.notifyDataSetChanged();
    }

    static PendingIntent alarmIntent(Context context, String title) {
        Intent intent = new Intent(context, EventAlarmReceiver.class).putExtra("title", title);
        // The request code is the title's hash, so one title always maps to the same
        // PendingIntent. This lets deleteEvent cancel what setAlarm set, and setting a title again
        // replaces its earlier alarm.
        return PendingIntent.getBroadcast(context, title.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    static void setAlarm(CalendarFragment fragment, long timestamp, String title) {
        Context context = fragment.getActivity();
        // Times at or before now are refused before anything is stored or scheduled.
        if (timestamp <= System.currentTimeMillis()) {
            Toast.makeText(context, "该事件时间已过", Toast.LENGTH_SHORT).show();
            return;
        }
        // The store is written before the alarm is scheduled, and markAlarms then redraws the list
        // so the new flag shows at once.
        alarms(context).edit().putLong(title, timestamp).apply();
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, timestamp, alarmIntent(context, title));
        Toast.makeText(context, "已设置事件提醒", Toast.LENGTH_SHORT).show();
        fragment.markAlarms();
    }

    static void deleteEvent(CalendarFragment fragment, String title) {
        Context context = fragment.getActivity();
        // Removing the key and cancelling the matching PendingIntent keep the store and
        // AlarmManager in step.
        alarms(context).edit().remove(title).apply();
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(alarmIntent(context, title));
        Toast.makeText(context, "已删除事件提醒", Toast.LENGTH_SHORT).show();
        fragment.markAlarms();
    }

    void onSelectWithExtra(String text, String extra) {
        if (getActivity() instanceof ActionCallback) {
            ((ActionCallback) getActivity()).onSelectWithExtra(text, extra);
        }
    }
}
