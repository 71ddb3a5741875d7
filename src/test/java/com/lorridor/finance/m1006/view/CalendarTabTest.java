package com.lorridor.finance.m1006.view;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.TestSupport;
import com.lorridor.finance.m1006.receiver.EventAlarmReceiver;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.openapi.e;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The calendar tab's four pages against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTabTest {
    M1006FA activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        activity = Robolectric.buildActivity(M1006FA.class).setup().get();
    }

    ListView list(int page) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        pager.setCurrentItem(page);
        TestSupport.advance(0);
        return (ListView) ((Fragment) activity.pagerAdapter.instantiateItem(pager, page)).getView().findViewById(R.id.list_view);
    }

    @Test
    public void dayCalendarShowsEventsAndQuickPickChangesTheDay() throws Exception {
        final ListView list = list(0);
        TestSupport.idleUntil(() -> list.getAdapter().getCount() > 0);
        Calendar today = Calendar.getInstance();
        assertEquals(String.format(Locale.US, "%02d  %02d", today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH)),
                M1006FA.searchButton.getText().toString());
        RadioGroup days = (RadioGroup) activity.findViewById(R.id.date_rg);
        ((RadioButton) days.getChildAt(19)).performClick();
        Calendar last = (Calendar) today.clone();
        last.add(Calendar.DAY_OF_MONTH, 9);
        TestSupport.idleUntil(() -> M1006FA.searchButton.getText().toString().equals(
                String.format(Locale.US, "%02d  %02d", last.get(Calendar.MONTH) + 1, last.get(Calendar.DAY_OF_MONTH))));
        TestSupport.idleUntil(() -> list.getAdapter().getCount() > 0);
    }

    @Test
    public void pendingEventTakesAndDropsAReminder() throws Exception {
        final ListView list = list(0);
        RadioGroup days = (RadioGroup) activity.findViewById(R.id.date_rg);
        // nine days ahead every event is still to come ("待公布"); skip a weekend
        int index = 19;
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 9);
        while (day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            day.add(Calendar.DAY_OF_MONTH, -1);
            index--;
        }
        ((RadioButton) days.getChildAt(index)).performClick();
        TestSupport.idleUntil(() -> list.getAdapter().getCount() > 0
                && "待公布".equals(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.calactual)).getText().toString()));
        View row = list.getAdapter().getView(0, null, list);
        String title = ((TextView) row.findViewById(R.id.calitem)).getText().toString();
        row.findViewById(R.id.time).performClick();
        assertEquals("已设置事件提醒", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.getSharedPreferences("m1006_alarms", 0).contains(title));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        list.getAdapter().getView(0, null, list).findViewById(R.id.time).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.advance(0);
        assertFalse(activity.getSharedPreferences("m1006_alarms", 0).contains(title));
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void reminderFiresANotification() {
        activity.getSharedPreferences("m1006_alarms", 0).edit().putLong("美国CPI月率", 1L).commit();
        new EventAlarmReceiver().onReceive(activity, new Intent().putExtra("title", "美国CPI月率"));
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("美国CPI月率", shadowOf(nm).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));
        assertFalse(activity.getSharedPreferences("m1006_alarms", 0).contains("美国CPI月率"));
    }

    @Test
    public void shareCellUploadsTheScreenAndSendsTheLink() throws Exception {
        final ListView list = list(0);
        TestSupport.idleUntil(() -> list.getAdapter().getCount() > 0);
        e.lastRequest = null;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_share).performClick();
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_wx) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_wx).performClick();
        assertNotNull(e.lastRequest);
        assertTrue(e.lastRequest.b.mediaObject instanceof WXWebpageObject);
        assertNotNull(e.lastRequest.b.thumbData);
    }

    @Test
    public void bankAndUsPagesListTheirRows() throws Exception {
        final ListView banks = list(1);
        TestSupport.idleUntil(() -> banks.getAdapter().getCount() == 9);
        final ListView usa = list(2);
        TestSupport.idleUntil(() -> usa.getAdapter().getCount() == 7);
        View row = usa.getAdapter().getView(0, null, usa);
        assertFalse(((TextView) row.findViewById(R.id.tv_publish)).getText().toString().isEmpty());
    }

    @Test
    public void countryPageShowsEveryCountry() throws Exception {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        pager.setCurrentItem(3);
        TestSupport.advance(0);
        final View page = ((Fragment) activity.pagerAdapter.instantiateItem(pager, 3)).getView();
        final RadioGroup rg = (RadioGroup) page.findViewById(R.id.rg);
        TestSupport.idleUntil(() -> rg.getChildCount() == 9);
        assertTrue(((TextView) page.findViewById(R.id.tv_gdp_val)).getText().toString().endsWith("%"));
        ((RadioButton) rg.getChildAt(4)).performClick();
        assertEquals(((RadioButton) rg.getChildAt(4)).getText(), "中国");
    }
}
