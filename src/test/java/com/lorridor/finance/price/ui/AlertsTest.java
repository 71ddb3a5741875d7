package com.lorridor.finance.price.ui;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.TestSupport;
import com.lorridor.finance.a1006.db.AlertDao;
import com.lorridor.finance.a1006.services.AlertPriceS;
import com.lorridor.finance.market.data.AlertPrice;
import com.lorridor.finance.market.data.AlertNotice;
import com.lorridor.finance.market.data.PriceData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Setting, managing and receiving price alerts, reached from the quote screen and the home button. */
@RunWith(RobolectricTestRunner.class)
public class AlertsTest {

    /**
     * Not a rule here, so it is closed by hand in tearDown.
     */
    private final FromStart app = new FromStart();
    /**
     * Built only by the service test; elsewhere it stays null and tearDown skips it.
     */
    private ServiceController<AlertPriceS> service;
    /**
     * Set by alertScreen. The tests compare names, codes, decimals and the change % against it.
     */
    private PriceData chosen;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
    }

    @After
    public void tearDown() throws Exception {
        if (service != null) {
            service.destroy();
        }
        app.close();
        // Resets the clock offset that setCrossedChangeAlert sets, so the next test starts from
        // the server's real time.
        TestSupport.serverClock(0);
    }

    /** The market tab's gold row with the largest change %, its quote screen, then its alert screen. */
    private AlertPriceA alertScreen() throws Exception {
        ListView list = FromStart.list(app.tab(1), 4);
        // Keeps the row with the largest absolute change %. Ties keep the earlier row because the
        // comparison is strict; for example, rates -1.2, 0.8 and 1.2 give index 0.
        int best = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (Math.abs(rate((PriceData) list.getAdapter().getItem(i))) > Math.abs(rate((PriceData) list.getAdapter().getItem(best)))) {
                best = i;
            }
        }
        chosen = (PriceData) list.getAdapter().getItem(best);
        list.performItemClick(null, best, 0);
        app.follow(PriceFA.class).findViewById(R.id.alert_btn).performClick();
        final AlertPriceA a = app.follow(AlertPriceA.class);
        // before its first quote shows, the quote screen hands on "----": wait for the refreshed quote,
        // and for the alert the server holds (none: a late answer would drop the one saved here)
        TestSupport.idleUntil(() -> ((TextView) a.findViewById(R.id.tv_alert_price)).getText().toString().matches("[0-9.]+"));
        TestSupport.settle();
        return a;
    }

    private static double rate(PriceData q) {
        // The change % is parsed as a double; text that is not a number throws
        // NumberFormatException.
        return Double.parseDouble(q.getPriceUpdownRate());
    }

    /** A change-% alert at half the shown quote's change %: the server's and the feed's quote surely cross it. */
    private void setCrossedChangeAlert() throws Exception {
        // quotes sit at the last close as the stand-in's day starts (22:00 UTC): its clock goes to mid-day
        TestSupport.serverClock(12 * 3600 - Math.floorMod(System.currentTimeMillis() / 1000 - 22 * 3600, 86400));
        // The clock offset above is 12 hours minus the seconds since the server's day start, so
        // the server sits at mid-day. For example, at 01:00 UTC, 3 hours have passed and the
        // offset is +9 hours.
        final AlertPriceA a = alertScreen();
        // Half the absolute change %, rounded down to two decimals: 1.37 gives 68.5, floored to
        // 68, so 0.68. The assertion below needs an absolute change of at least 0.02. The text is
        // formatted with Locale.US so the decimal point is a dot.
        double half = Math.floor(Math.abs(rate(chosen)) * 50) / 100;
        assertTrue("the gold quotes are all flat against the last close", half >= 0.01);
        ((CheckBox) a.findViewById(R.id.cb_change100)).setChecked(true);
        ((EditText) a.findViewById(R.id.et_change100)).setText(String.format(Locale.US, "%.2f", half));
        a.findViewById(R.id.btn_alert_submit).performClick();
        // The screen finishes only after the alert has been saved.
        TestSupport.idleUntil(a::isFinishing);
    }

    private MessageBoxA messageBox() throws Exception {
        app.home().findViewById(R.id.btn_pricealert).performClick();
        return app.follow(MessageBoxA.class);
    }

    @Test
    public void aBadEntryGetsItsMessageAndAGoodOneIsSaved() throws Exception {
        final AlertPriceA a = alertScreen();
        assertEquals(chosen.getPriceName(), ((TextView) a.findViewById(R.id.title)).getText().toString());
        // Submitting with nothing checked gives the first message; an above price of 1, under the
        // latest price, gives the second.
        a.findViewById(R.id.btn_alert_submit).performClick();
        assertEquals("请至少选择一项预警", ((TextView) a.findViewById(R.id.tv_alert_tip)).getText().toString());
        ((CheckBox) a.findViewById(R.id.cb_above)).setChecked(true);
        ((EditText) a.findViewById(R.id.et_above)).setText("1");
        a.findViewById(R.id.btn_alert_submit).performClick();
        assertEquals("上涨预警价格须大于最新价", ((TextView) a.findViewById(R.id.tv_alert_tip)).getText().toString());
        ((EditText) a.findViewById(R.id.et_above)).setText("99999.123");
        // the price keeps the quote's decimals (silver has three, the others two)
        String kept = "99999.123".substring(0, 6 + Integer.parseInt(chosen.getPriceSpare4()));
        assertEquals(kept, ((EditText) a.findViewById(R.id.et_above)).getText().toString());
        a.findViewById(R.id.btn_alert_submit).performClick();
        TestSupport.idleUntil(a::isFinishing);
        AlertDao dao = new AlertDao(a);
        dao.open();
        AlertPrice saved = dao.getAll().get(0);
        dao.close();
        assertEquals(chosen.getPriceCode(), saved.getCode());
        assertEquals(kept, saved.getAlertAbove());
        assertTrue(saved.getAlertAboveState());
        // Saving should start the watching service; the service test uses the intent this returns
        // to build it.
        FromStart.startedService(AlertPriceS.class);
    }

    @Test
    public void theMessageBoxMenuManagesTheAlertsSet() throws Exception {
        final AlertPriceA a = alertScreen();
        ((CheckBox) a.findViewById(R.id.cb_below)).setChecked(true);
        ((EditText) a.findViewById(R.id.et_below)).setText("0.5");
        a.findViewById(R.id.btn_alert_submit).performClick();
        TestSupport.idleUntil(a::isFinishing);

        shadowOf(messageBox()).clickMenuItem(R.id.menu_manage);
        final AlertBoxA box = app.follow(AlertBoxA.class);
        final ListView list = (ListView) box.findViewById(R.id.alert_listview);
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(chosen.getPriceName(), ((TextView) row.findViewById(R.id.title_tv)).getText().toString());
        // No above price was set, so that column shows "--".
        assertEquals("--", ((TextView) row.findViewById(R.id.tv_up)).getText().toString());
        assertEquals("0.5", ((TextView) row.findViewById(R.id.tv_down)).getText().toString());
        list.performItemClick(row, 0, 0);
        // The row was opened with the application context, so the started intent is read from the
        // application's shadow.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AlertPriceA.class.getName(), open.getComponent().getClassName());
        assertEquals(chosen.getPriceCode(), open.getStringExtra("code"));
        // a server that confirms the delete with a message of its own: the list still reloads
        String path = "/api/alert/warn/delete";
        StandInServer.Handler own = TestSupport.route(path);
        // The override still calls the normal handler, so the server really deletes, but it
        // answers with its own message. The list must reload anyway and the toast shows that
        // message.
        TestSupport.withRoute(path, r -> {
            own.handle(r);
            return StandInServer.Response.json("{\"code\":\"0\",\"msg\":\"已删除\"}");
        }, () -> {
            box.deleteAlert(box.alertList.get(0));
            TestSupport.idleUntil(() -> list.getAdapter().getCount() == 0);
            return null;
        });
        assertEquals("已删除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCrossedAlertBecomesANoticeThatCanBeCleared() throws Exception {
        setCrossedChangeAlert();
        final MessageBoxA box = messageBox();
        // The crossed alert gives exactly one day group holding one notice that names the chosen
        // quote.
        TestSupport.idleUntil(() -> box.groups != null && box.groups.size() == 1);
        assertEquals(1, box.groups.get(0).list.size());
        assertTrue(box.groups.get(0).list.get(0).getTitle().contains(chosen.getPriceName()));
        assertEquals(View.VISIBLE, box.findViewById(R.id.ll_remove).getVisibility());
        box.findViewById(R.id.ll_remove).performClick();
        TestSupport.alert("您是否要清空所有预警消息？").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Clearing is confirmed through the dialog. The wait accepts either list becoming empty.
        TestSupport.idleUntil(() -> box.groups.isEmpty() || box.alertPrices.isEmpty());
    }

    @Test
    public void theWatchingServiceNotifiesACrossedAlertOnce() throws Exception {
        setCrossedChangeAlert();
        Context context = RuntimeEnvironment.getApplication();
        final Intent started = FromStart.startedService(AlertPriceS.class);
        // while the list quote is not found the alert waits, and a later quote fires it
        final AtomicInteger lookups = new AtomicInteger();
        // While the service starts, quote lookups return an empty list. Waiting for at least one
        // lookup proves the alert was checked and kept, and once the override ends a later quote
        // fires it.
        TestSupport.withRoute("/hq/custom.php", r -> {
            lookups.incrementAndGet();
            return StandInServer.Response.json("[]");
        }, () -> {
            service = Robolectric.buildService(AlertPriceS.class, started).create().startCommand(0, 1);
            TestSupport.idleUntil(() -> lookups.get() > 0);
            return null;
        });
        final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        TestSupport.idleUntil(() -> !shadowOf(nm).getAllNotifications().isEmpty());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertTrue(shadowOf(n).getContentTitle().toString().startsWith("[" + chosen.getPriceName() + "],最新"));
        // A fired change alert has its state switched off, so it notifies only once.
        assertEquals(2, n.actions.length);
        AlertDao dao = new AlertDao(context);
        dao.open();
        AlertPrice fired = dao.getAll().get(0);
        dao.close();
        assertFalse(fired.getAlertChange100State());
        // its tap opens the quote screen with its time line, as a list row does
        n.contentIntent.send();
        assertEquals("06:00", ((TextView) app.follow(PriceFA.class).findViewById(R.id.tv_time1)).getText().toString());
    }

    @Test
    public void thresholdRules() {
        AlertPrice a = new AlertPrice();
        a.setAlertAbove("10");
        a.setAlertBelow("5");
        a.setAlertChange100("2");
        a.setAlertAboveState(true);
        a.setAlertBelowState(true);
        a.setAlertChange100State(false);
        // Limits are inclusive: 10 reaches the above price (0) and 5 reaches the below price (1).
        // With the change check off, 7 with a 3% change gives -1.
        assertEquals(0, AlertPriceS.crossed(a, 10f, 0f));
        assertEquals(1, AlertPriceS.crossed(a, 5f, 0f));
        assertEquals(-1, AlertPriceS.crossed(a, 7f, 3f));
        a.setAlertChange100State(true);
        // With the change check on, a fall of 2.5 against a threshold of 2 gives 2.
        assertEquals(2, AlertPriceS.crossed(a, 7f, -2.5f));
        a.setAlertAboveState(false);
        // With the above check off, 11 must not report the above result.
        assertFalse(AlertPriceS.crossed(a, 11f, 0f) == 0);
    }

    @Test
    public void noticesAreGroupedByDayInTheirOrder() throws Exception {
        MessageBoxA box = messageBox();
        // The notices are set directly, newest first, and grouped again without a server call.
        box.alertPrices = new ArrayList<>(Arrays.asList(notice("3", "2026-12-18 09:00:00"),
                notice("2", "2026-12-18 08:00:00"), notice("1", "2026-12-17 23:00:00")));
        box.buildGroups();
        // Groups follow the date part of each timestamp in list order: two on the 18th, one on the
        // 17th. Each item's time is the part after the date.
        assertEquals(2, box.groups.size());
        assertEquals("2026-12-18", box.groups.get(0).date);
        assertEquals(2, box.groups.get(0).list.size());
        assertEquals("23:00:00", box.groups.get(1).list.get(0).getTime());
    }

    /**
     * Fills only the fields that grouping and the rows read; every notice gets the same exchange
     * and name.
     */
    private static AlertNotice notice(String id, String time) {
        AlertNotice n = new AlertNotice();
        n.id = id;
        n.timestamp = time;
        n.content = "c" + id;
        n.excode_name = "WGJS";
        n.code_name = "现货黄金";
        return n;
    }
}
