/*
 * Robolectric tests that drive the calendar tab of MainA, which is tab index 3 and is hosted by
 * the child activity M1006FA, through its ViewPager pages 0 to 3: the day calendar, central banks,
 * US figures and country figures. setUp writes the calendar advert into the advert preferences,
 * builds MainA and then switches to tab 3, so M1006FA is created with the advert already stored.
 * The helpers select a page, reach its list, and poll with TestSupport.idleUntil until the
 * asynchronous loads from the TestSupport.server() address fill the adapters. Several tests read
 * the static M1006FA.searchButton, which holds the current day label, so each test opens the tab
 * before touching it.
 */
package com.lorridor.finance.m1006.view;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.TestSupport;
import com.lorridor.finance.main.ui.MainA;
import com.lorridor.finance.main.ui.WebView_baseA;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.openapi.e;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The calendar tab of MainA and its four pages, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTabTest {
    /**
     * Controller for MainA, kept so tearDown can run its lifecycle down to destroy.
     */
    ActivityController<MainA> main;
    /**
     * The child activity of tab 3; every helper reaches the pager, its adapter and the date
     * buttons through it.
     */
    M1006FA activity;
    String server;

    @Before
    public void setUp() throws Exception {
        // Base address of the test server; it builds the advert URL and is the prefix that the
        // share link is checked against.
        server = TestSupport.server().getAddress();
        // the calendar's advert as the advert fetch stores it
        RuntimeEnvironment.getApplication().getSharedPreferences("com.fx678.finance.ad", Context.MODE_MULTI_PROCESS).edit()
                .putString("keyADVERT_CALENDAR", "ADVERT_CALENDAR").putString("titleADVERT_CALENDAR", "财经日历解读")
                .putString("urlADVERT_CALENDAR", server + "/ad/ad13.htm").commit();
        // setup() runs create, start and resume, so the advert preferences above must already be
        // committed.
        main = Robolectric.buildActivity(MainA.class).setup();
        // Selecting tab 3 makes the LocalActivityManager start M1006FA; only after this does
        // getCurrentActivity return it for the cast below.
        main.get().getTabHost().setCurrentTab(3);
        activity = (M1006FA) main.get().getLocalActivityManager().getCurrentActivity();
    }

    @After
    public void tearDown() {
        // TestSupport.settle runs while the activity is still resumed, before pause, stop and
        // destroy.
        TestSupport.settle();
        main.pause().stop().destroy();
    }

    /**
     * Selects the page and runs the main looper with advance(0) so the posted pager work
     * completes, then takes the page's Fragment from instantiateItem and returns its view.
     */
    View page(int index) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        pager.setCurrentItem(index);
        TestSupport.advance(0);
        return ((Fragment) activity.pagerAdapter.instantiateItem(pager, index)).getView();
    }

    /**
     * Pages 0 to 2 hold a list with id list_view; page 3 has none and is read through page(3)
     * instead.
     */
    ListView list(int index) {
        return (ListView) page(index).findViewById(R.id.list_view);
    }

    /** The day list's load is under way (its pull-to-refresh spins). */
    static boolean refreshing(ListView list) {
        // Relies on the list's direct parent being the SwipeRefreshLayout; the cast throws if the
        // layout changes.
        return ((SwipeRefreshLayout) list.getParent()).isRefreshing();
    }

    /** Picks 15 January 2020 with the date button, and waits until that day's events are listed. */
    static void pickJanuary15(final ListView list) throws Exception {
        // The date button is a static field of M1006FA, so this helper works on whichever instance
        // last set it.
        M1006FA.searchButton.performClick();
        DatePickerDialog picker = (DatePickerDialog) TestSupport.dialog(d -> d instanceof DatePickerDialog);
        // DatePicker months are zero-based, so 0 means January.
        picker.updateDate(2020, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for three things: the button label in label()'s format ("01  15", two spaces), a
        // non-empty list, and a finished refresh. This keeps rows from the previously shown day
        // from passing the check.
        TestSupport.idleUntil(() -> "01  15".equals(M1006FA.searchButton.getText().toString())
                && list.getAdapter().getCount() > 0 && !refreshing(list));
    }

    static String label(Calendar c) {
        // Calendar.MONTH is zero-based, hence the +1; for 15 January this gives "01  15".
        // Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%02d  %02d", c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Checks the quick pick of the weekday at most nine days ahead, where every event is still to come. */
    ListView pendingDay() throws Exception {
        // Quick pick 10 is today (the quick-picks test checks this), so pick 19 is nine days
        // ahead. Each weekend day moves the date back one day and the index back one: if today+9
        // is a Sunday, the loop steps twice to Friday at index 17. The wait requires the first
        // row's actual value to read "待公布", the not-yet-published marker, which means reminders
        // can be set on that day.
        final ListView list = list(0);
        int index = 19;
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 9);
        while (day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            day.add(Calendar.DAY_OF_MONTH, -1);
            index--;
        }
        ((RadioButton) ((RadioGroup) activity.findViewById(R.id.date_rg)).getChildAt(index)).performClick();
        TestSupport.idleUntil(() -> list.getAdapter().getCount() > 0
                && "待公布".equals(text(list.getAdapter().getView(0, null, list), R.id.calactual)));
        return list;
    }

    @Test
    public void dayCalendarShowsTheDaysEventsAndTheDateChangesIt() throws Exception {
        final ListView list = list(0);
        // Page 0 starts its first load without a click; the wait ends when rows exist and the
        // spinner has stopped.
        TestSupport.idleUntil(() -> list.getAdapter().getCount() > 0 && !refreshing(list));
        Calendar today = Calendar.getInstance();
        // Before any pick, the button shows today's date.
        assertEquals(label(today), M1006FA.searchButton.getText().toString());
        View row = list.getAdapter().getView(0, null, list);
        assertFalse(text(row, R.id.calitem).isEmpty());
        assertFalse(text(row, R.id.callastvalue).isEmpty());

        RadioGroup days = (RadioGroup) activity.findViewById(R.id.date_rg);
        ((RadioButton) days.getChildAt(19)).performClick();
        final Calendar last = (Calendar) today.clone();
        last.add(Calendar.DAY_OF_MONTH, 9);
        // The label changes once the pick is handled, so the test waits on the label rather than
        // on the list.
        TestSupport.idleUntil(() -> M1006FA.searchButton.getText().toString().equals(label(last)));

        pickJanuary15(list);
        // a past day: actual figures, their bullish/bearish labels, and the extra rows last
        View past = list.getAdapter().getView(0, null, list);
        // A published actual value is a plain number, with an optional minus and percent sign,
        // such as "-0.3%" or "2.1".
        assertTrue(text(past, R.id.calactual).matches("-?[0-9.]+%?"));
        // At least one of the three impact labels is filled for a published event.
        assertFalse((text(past, R.id.impact_duo_tv) + text(past, R.id.impact_kong_tv) + text(past, R.id.impact_zhong_tv)).isEmpty());
        // The extra rows close the list; event rows are view type 0, and the last row is type 2.
        int end = list.getAdapter().getCount() - 1;
        assertEquals(2, list.getAdapter().getItemViewType(end));
        assertFalse(text(list.getAdapter().getView(end, null, list), R.id.calitem).isEmpty());
    }

    @Test
    public void quickPicksSpanTenDaysBackAndNineAheadAndThePickerChecksItsDay() throws Exception {
        list(0);
        RadioGroup days = (RadioGroup) activity.findViewById(R.id.date_rg);
        // Twenty quick picks: ten days back, today at index 10, and nine days ahead.
        assertEquals(20, days.getChildCount());
        Calendar first = Calendar.getInstance();
        first.add(Calendar.DAY_OF_MONTH, -10);
        // The first pick's text starts with "MM/dd" for today minus ten days; for example, 05/03
        // when today is 13 May.
        assertTrue(((RadioButton) days.getChildAt(0)).getText().toString().startsWith(
                String.format(Locale.US, "%02d/%02d", first.get(Calendar.MONTH) + 1, first.get(Calendar.DAY_OF_MONTH))));
        assertTrue(((RadioButton) days.getChildAt(10)).getText().toString().endsWith("今天"));
        assertTrue(((RadioButton) days.getChildAt(10)).isChecked());

        M1006FA.searchButton.performClick();
        // Choosing through the picker a date that matches a quick pick must check that pick as
        // well as update the label.
        DatePickerDialog picker = (DatePickerDialog) TestSupport.dialog(d -> d instanceof DatePickerDialog);
        picker.updateDate(first.get(Calendar.YEAR), first.get(Calendar.MONTH), first.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // advance(0) runs the work posted by the dialog's positive button before the radio state
        // is read.
        TestSupport.advance(0);
        assertTrue(((RadioButton) days.getChildAt(0)).isChecked());
        assertEquals(label(first), M1006FA.searchButton.getText().toString());
    }

    @Test
    public void importanceThreeIsRedAndOthersKeepTheTitleColour() throws Exception {
        final ListView list = list(0);
        pickJanuary15(list);
        int red = activity.getResources().getColor(R.color.text_color_red_dark);
        int plain = activity.getResources().getColor(R.color.item_title_color);
        int threes = 0, others = 0;
        // The loop stops at the first row that is not view type 0, so the extra rows at the end,
        // which follow a different layout, are never checked for colour.
        for (int i = 0; i < list.getAdapter().getCount() && list.getAdapter().getItemViewType(i) == 0; i++) {
            View row = list.getAdapter().getView(i, null, list);
            // An importance cell reading "3" marks the event that must be drawn in dark red.
            boolean three = "3".equals(text(row, R.id.calimportance));
            threes += three ? 1 : 0;
            others += three ? 0 : 1;
            assertEquals(three ? red : plain, ((TextView) row.findViewById(R.id.calitem)).getCurrentTextColor());
        }
        // The counts are the failure message; both kinds must appear that day so that both
        // branches of the colour check run.
        assertTrue(threes + " " + others, threes > 0 && others > 0);
    }

    @Test
    public void pendingEventsReminderFiresAtTheEventTime() throws Exception {
        ListView list = pendingDay();
        View row = list.getAdapter().getView(0, null, list);
        String title = text(row, R.id.calitem);
        // Tapping the time cell of a pending event sets a reminder.
        row.findViewById(R.id.time).performClick();
        assertEquals("已设置事件提醒", ShadowToast.getTextOfLatestToast());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The reminder's trigger time is stored in the m1006_alarms preferences under the event
        // title, and the scheduled alarm must fire at that exact time. The default of 0 cannot
        // pass because of the next check.
        assertEquals(activity.getSharedPreferences("m1006_alarms", 0).getLong(title, 0), alarm.getTriggerAtMs());
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());

        // Firing runs the alarm's PendingIntent; advance(0) lets the receiver post the
        // notification and drop the stored entry before the assertions.
        alarms.fireAlarm(alarm);
        TestSupport.advance(0);
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(title, shadowOf(nm).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));
        assertFalse(activity.getSharedPreferences("m1006_alarms", 0).contains(title));
    }

    @Test
    public void aSetReminderAsksBeforeItIsDeletedAndAPastEventTakesNone() throws Exception {
        ListView list = pendingDay();
        String title = text(list.getAdapter().getView(0, null, list), R.id.calitem);
        // The first tap sets the reminder. The second tap finds it already set and asks before
        // deleting it instead of setting it again.
        list.getAdapter().getView(0, null, list).findViewById(R.id.time).performClick();
        list.getAdapter().getView(0, null, list).findViewById(R.id.time).performClick();
        AlertDialog ask = TestSupport.alert("删除事件提醒");
        // Cancelling the question leaves both the stored entry and the alarm in place.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(activity.getSharedPreferences("m1006_alarms", 0).contains(title));
        list.getAdapter().getView(0, null, list).findViewById(R.id.time).performClick();
        // Confirming removes the stored entry and cancels the alarm, so the alarm manager ends
        // with none scheduled.
        TestSupport.alert("删除事件提醒").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.advance(0);
        assertFalse(activity.getSharedPreferences("m1006_alarms", 0).contains(title));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        assertEquals(0, alarms.getScheduledAlarms().size());

        // ten days back every event is out: its time cell sets nothing
        ((RadioButton) ((RadioGroup) activity.findViewById(R.id.date_rg)).getChildAt(0)).performClick();
        // Waiting for a first row that is not pending ensures the list shows the older day and not
        // the pending day still on screen.
        TestSupport.idleUntil(() -> list.getAdapter().getCount() > 0
                && !"待公布".equals(text(list.getAdapter().getView(0, null, list), R.id.calactual)));
        list.getAdapter().getView(0, null, list).findViewById(R.id.time).performClick();
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void shareCellUploadsTheScreenAndSendsItsLink() throws Exception {
        final ListView list = list(0);
        TestSupport.idleUntil(() -> list.getAdapter().getCount() > 0);
        // Cleared so that the request read below comes only from this share.
        e.lastRequest = null;
        // External storage is reported as mounted before the share starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        View row = list.getAdapter().getView(0, null, list);
        String title = text(row, R.id.calitem);
        row.findViewById(R.id.ll_share).performClick();
        // The share dialog appears after the asynchronous upload, so the test polls for a dialog
        // holding btn_wx.
        TestSupport.idleUntil(() -> TestSupport.dialogWith(R.id.btn_wx) != null);
        TestSupport.dialogWith(R.id.btn_wx).findViewById(R.id.btn_wx).performClick();
        String link = ((WXWebpageObject) e.lastRequest.b.mediaObject).webpageUrl;
        // The shared link is the uploaded screen image on the test server: server +
        // "/upload/files/" and a name ending in ".jpg".
        assertTrue(link, link.startsWith(server + "/upload/files/") && link.endsWith(".jpg"));
        // The share title is the event title followed by " 前值：" and the previous value.
        assertTrue(e.lastRequest.b.title.startsWith(title + " 前值："));
    }

    @Test
    public void bankPageListsTheBanksAndTitlesFollowThePager() throws Exception {
        final ListView banks = list(1);
        // The bank page lists nine banks from the server.
        TestSupport.idleUntil(() -> banks.getAdapter().getCount() == 9);
        // The title and the date button follow the pager: page 1 is titled "央行动态" and hides the
        // date button.
        assertEquals("央行动态", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.searchbtn).getVisibility());
        assertFalse(text(banks.getAdapter().getView(0, null, banks), R.id.tv_rate).isEmpty());
        // Back from the calendar tab returns MainA to tab 0 instead of closing it.
        activity.onBackPressed();
        assertEquals(0, main.get().getTabHost().getCurrentTab());
    }

    @Test
    public void theAdvertButtonOpensItsPage() {
        Button ad = (Button) activity.findViewById(R.id.openAD);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals("财经日历解读", ad.getText().toString());
        // Drains the intents already started so that the next one read comes from the advert tap.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        ad.performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebView_baseA.class.getName(), page.getComponent().getClassName());
        // The page opened is the URL stored under urlADVERT_CALENDAR in setUp.
        assertEquals(server + "/ad/ad13.htm", page.getStringExtra("web_url"));
    }

    @Test
    public void bankPageSaysSoWithoutANetwork() throws Exception {
        View page = page(1);
        // With no active network, calling the page's onRefresh directly stands in for a pull to
        // refresh.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener)
                activity.pagerAdapter.instantiateItem((ViewPager) activity.findViewById(R.id.viewpager), 1)).onRefresh();
        TestSupport.advance(0);
        // The refresh ends with the network toast and with the spinner stopped rather than left
        // spinning.
        assertEquals("（●—●）您的网络环境比较差...", ShadowToast.getTextOfLatestToast());
        assertFalse(((android.support.v4.widget.SwipeRefreshLayout) page.findViewById(R.id.swipe_container)).isRefreshing());
    }

    @Test
    public void usPageListsTheFiguresWithTheirDates() throws Exception {
        final ListView usa = list(2);
        // The US page lists seven figures, each with a publish time such as "2020-01-15 08:30".
        TestSupport.idleUntil(() -> usa.getAdapter().getCount() == 7);
        assertEquals("美国数据", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertTrue(text(usa.getAdapter().getView(0, null, usa), R.id.tv_publish).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
    }

    @Test
    public void countryPageShowsEachCountrysFigures() throws Exception {
        final View page = page(3);
        final RadioGroup rg = (RadioGroup) page.findViewById(R.id.rg);
        // The country buttons are built from the loaded data, so the wait is on nine children.
        TestSupport.idleUntil(() -> rg.getChildCount() == 9);
        assertTrue(text(page, R.id.tv_gdp_val).endsWith("%"));
        assertEquals("美国", ((RadioButton) rg.getChildAt(0)).getText().toString());
        // The US GDP text is kept before switching countries, since the same text view then shows
        // China's figure.
        String us = text(page, R.id.tv_gdp_val);
        ((RadioButton) rg.getChildAt(4)).performClick();
        assertEquals("中国", ((RadioButton) rg.getChildAt(4)).getText().toString());
        // the stand-in's figures lie near each country's own level: the US near 1.8 %, China near 6.7 %
        assertTrue(us, Double.parseDouble(us.replace("%", "")) < 3);
        assertTrue(Double.parseDouble(text(page, R.id.tv_gdp_val).replace("%", "")) > 5);
    }
}
