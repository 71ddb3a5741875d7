package com.lorridor.finance.trading.tactivitys;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import com.lorridor.finance.trading.errors.TradeService;
import com.lorridor.finance.trading.tservice.TConfigIS;
import com.lorridor.finance.trading.tservice.THeartBeatIS;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The trading jobs, reached as the user reaches them from the trade button's ranking screen. */
@RunWith(RobolectricTestRunner.class)
public class TradingJobsTest {

    @Before
    public void server() throws Exception {
        TestSupport.server();
    }

    @Test
    public void rankingListsTradersWithTheirProfit() throws Exception {
        RankingA a = Robolectric.buildActivity(RankingA.class).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.list_view);
        TestSupport.idleUntil(() -> list.getAdapter().getCount() >= 6);
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertTrue(((TextView) row.findViewById(R.id.tv_profit)).getText().toString().endsWith("%"));
        assertEquals(android.view.View.VISIBLE, row.findViewById(R.id.ll_rank_img).getVisibility());
    }

    @Test
    public void tradeLoginOpensTheTradingDesk() throws Exception {
        TLoginA a = Robolectric.buildActivity(TLoginA.class).setup().get();
        ((EditText) a.findViewById(R.id.edit_name)).setText("demo");
        ((EditText) a.findViewById(R.id.edit_phone)).setText("123456");
        a.findViewById(R.id.edit_submit).performClick();
        TestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TMainA.class.getName(), next.getComponent().getClassName());
        assertEquals("demo", next.getStringExtra("username"));
        assertEquals("TJPME", next.getStringExtra("marketcode"));
        assertTrue(next.getStringExtra("token").length() > 0);
    }

    /** Logs "demo" in on the trade server and returns the extras TLoginA hands to the trading desk. */
    private static Intent desk(Class<?> cls) {
        TradeService service = new TradeService(null, "TJPME");
        String reply = service.login("demo", "123456");
        if (!reply.startsWith("OK|")) {
            reply = service.login("demo", "123456");
        }
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
        i.putExtra("username", "demo");
        i.putExtra("token", reply.substring(3));
        i.putExtra("marketcode", "TJPME");
        return i;
    }

    @Test
    public void quoteBoardBuyOpensAMarketOrderThatBecomesAPosition() throws Exception {
        // TMainA's first tab, as its TabHost starts it with the session extras
        Robolectric.buildActivity(TMainA.class, desk(TMainA.class)).setup();
        final Tab_TBuySellA board = Robolectric.buildActivity(Tab_TBuySellA.class, desk(Tab_TBuySellA.class)).setup().get();
        TestSupport.idleUntil(() -> {
            ListView l = (ListView) board.findViewById(R.id.priceListView);
            return l != null && l.getAdapter().getCount() == 3;
        });
        ListView list = (ListView) board.findViewById(R.id.priceListView);
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("津贵所白银", ((TextView) row.findViewById(R.id.name)).getText().toString());
        row.findViewById(R.id.item_buy).performClick();
        Intent order = shadowOf(board).getNextStartedActivity();
        assertEquals(TPlaceOrderA.class.getName(), order.getComponent().getClassName());
        assertEquals("TJPMEAG", order.getStringExtra("code"));

        final TPlaceOrderA place = Robolectric.buildActivity(TPlaceOrderA.class, order).setup().get();
        final TextView price = (TextView) place.findViewById(R.id.price_tv);
        TestSupport.idleUntil(() -> price.getText().toString().matches("\\d+\\.\\d\\d"));
        place.findViewById(R.id.submit).performClick();
        TestSupport.idleUntil(place::isFinishing);

        Tab_TOrderdataA positions = Robolectric.buildActivity(Tab_TOrderdataA.class, desk(Tab_TOrderdataA.class)).setup().get();
        final android.widget.ExpandableListView held = (android.widget.ExpandableListView) positions.findViewById(R.id.expandablelist);
        TestSupport.idleUntil(() -> held.getExpandableListAdapter().getGroupCount() > 0);
        final TextView equity = (TextView) positions.findViewById(R.id.currentequity);
        TestSupport.idleUntil(() -> equity.getText().length() > 0);
    }

    private static void click(android.app.Dialog dialog, int item) {
        shadowOf((android.app.AlertDialog) dialog).clickOnItem(item);
    }

    @Test
    public void limitOrderWaitsOutsideTheBandAndCanBeCancelled() throws Exception {
        TMainA main = Robolectric.buildActivity(TMainA.class, desk(TMainA.class)).setup().get();
        Intent config = shadowOf((android.app.Activity) main).getNextStartedService();
        assertEquals(TConfigIS.class.getName(), config.getComponent().getClassName());
        Robolectric.buildIntentService(TConfigIS.class, config).handleIntent();

        Intent order = desk(TPlaceOrderA.class);
        order.putExtra("code", "TJPMEAG");
        order.putExtra("selected", "TJPME");
        order.putExtra("position", "0");
        order.putExtra("buysell", "0");
        TPlaceOrderA place = Robolectric.buildActivity(TPlaceOrderA.class, order).setup().get();
        ((android.support.v4.app.FragmentTabHost) place.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        place.getSupportFragmentManager().executePendingTransactions();
        final TextView low = (TextView) place.findViewById(R.id.sellcut);
        TestSupport.idleUntil(() -> !"0.00".equals(low.getText().toString()));
        EditText price = (EditText) place.findViewById(R.id.price_tv);
        price.setText(low.getText().toString());
        ((EditText) place.findViewById(R.id.sl_et)).setText(String.valueOf(Double.parseDouble(low.getText().toString())));
        place.findViewById(R.id.submit).performClick();
        assertEquals("止损价格不符合条件", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((EditText) place.findViewById(R.id.sl_et)).setText("");
        price.setText(String.valueOf(Double.parseDouble(low.getText().toString()) - 100));
        place.findViewById(R.id.submit).performClick();
        TestSupport.idleUntil(place::isFinishing);

        Tab_LimitedataA pending = Robolectric.buildActivity(Tab_LimitedataA.class, desk(Tab_LimitedataA.class)).setup().get();
        final android.widget.ExpandableListView list = (android.widget.ExpandableListView) pending.findViewById(R.id.expandablelist);
        TestSupport.idleUntil(() -> list.getExpandableListAdapter().getGroupCount() > 0);
        final int before = list.getExpandableListAdapter().getGroupCount();
        list.getExpandableListAdapter().getGroupView(0, false, null, list).findViewById(R.id.pop_tv).performClick();
        click(org.robolectric.shadows.ShadowAlertDialog.getLatestDialog(), 0);
        TestSupport.idleUntil(() -> list.getExpandableListAdapter().getGroupCount() == before - 1);
    }

    @Test
    public void positionClosedAtMarketGoesToTheHistory() throws Exception {
        TradeService service = new TradeService(null, "TJPME");
        Intent session = desk(Tab_TOrderdataA.class);
        String ask = service.fetchLines().get(2).split("\\|")[1];
        assertEquals("-1018", service.placeOrder("MarketOpen", "TJPMEPT", "1", ask, "0", "demo", session.getStringExtra("token")));

        Tab_TOrderdataA positions = Robolectric.buildActivity(Tab_TOrderdataA.class, session).setup().get();
        final android.widget.ExpandableListView held = (android.widget.ExpandableListView) positions.findViewById(R.id.expandablelist);
        TestSupport.idleUntil(() -> held.getExpandableListAdapter().getGroupCount() > 0);
        int last = held.getExpandableListAdapter().getGroupCount() - 1;
        held.getExpandableListAdapter().getGroupView(last, false, null, held).findViewById(R.id.pop_tv).performClick();
        click(org.robolectric.shadows.ShadowAlertDialog.getLatestDialog(), 0);
        Intent close = shadowOf(positions).getNextStartedActivity();
        assertEquals(TCloseOrderA.class.getName(), close.getComponent().getClassName());
        String ticket = close.getStringExtra("ticketid");

        final TCloseOrderA closer = Robolectric.buildActivity(TCloseOrderA.class, close).setup().get();
        final TextView price = (TextView) closer.findViewById(R.id.price_tv);
        TestSupport.idleUntil(() -> price.getText().toString().matches("\\d+\\.\\d\\d"));
        closer.findViewById(R.id.submit).performClick();
        TestSupport.idleUntil(closer::isFinishing);

        Tab_HistoryA history = Robolectric.buildActivity(Tab_HistoryA.class, desk(Tab_HistoryA.class)).setup().get();
        final ListView trades = (ListView) history.findViewById(R.id.callistview);
        TestSupport.idleUntil(() -> trades.getAdapter().getCount() > 0);
        android.view.View row = trades.getAdapter().getView(0, null, trades);
        assertEquals(ticket, ((TextView) row.findViewById(R.id.ticketid_tv)).getText().toString());
    }

    @Test
    public void lostSessionClosesTheDeskAndSaysWhyAtLogin() throws Exception {
        Intent beat = desk(THeartBeatIS.class);
        beat.putExtra("token", "stale");
        Robolectric.buildIntentService(THeartBeatIS.class, beat).handleIntent();
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TLoginA.class.getName(), login.getComponent().getClassName());
        assertEquals("token error", login.getStringExtra("content"));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction().endsWith("tmainclose"));
    }

    @Test
    public void loggedInUserEntersAndOpensASimulatedAccount() throws Exception {
        // the app account, as the account login keeps it
        RuntimeEnvironment.getApplication().getSharedPreferences("tlogin_config", 0).edit()
                .putString("username", "13800000000").putString("password", "secret").putString("token", "t0k").commit();
        RankingA ranking = Robolectric.buildActivity(RankingA.class).setup().get();
        ranking.findViewById(R.id.btn_enter).performClick();
        Intent enter = shadowOf(ranking).getNextStartedActivity();
        assertEquals(TLoginA.class.getName(), enter.getComponent().getClassName());

        TLoginA login = Robolectric.buildActivity(TLoginA.class, enter).setup().get();
        final EditText name = (EditText) login.findViewById(R.id.edit_name);
        final EditText password = (EditText) login.findViewById(R.id.edit_phone);
        login.findViewById(R.id.btn_register).performClick();
        TestSupport.idleUntil(() -> name.getText().length() > 0);
        String user = name.getText().toString(), pwd = password.getText().toString();
        name.setText("");
        password.setText("");
        login.findViewById(R.id.btn_findpswd).performClick();
        TestSupport.idleUntil(() -> name.getText().length() > 0);
        assertEquals(user, name.getText().toString());
        assertEquals(pwd, password.getText().toString());
        login.findViewById(R.id.btn_register).performClick();
        TestSupport.idleUntil(() -> "您已开通模拟账户，请使用找回密码".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void marketTabShowsTheExchangeQuotes() throws Exception {
        final TPriceListA quotes = Robolectric.buildActivity(TPriceListA.class, desk(TPriceListA.class)).setup().get();
        final android.view.ViewGroup content = (android.view.ViewGroup) quotes.findViewById(R.id.fragment_container);
        TestSupport.idleUntil(() -> {
            java.util.ArrayList<android.view.View> hits = new java.util.ArrayList<>();
            content.findViewsWithText(hits, "津贵所白银", android.view.View.FIND_VIEWS_WITH_TEXT);
            return !hits.isEmpty();
        });
    }

    @Test
    public void historyDatePickerOpensTodayAndFiltersByTheDay() throws Exception {
        Tab_HistoryA history = Robolectric.buildActivity(Tab_HistoryA.class, desk(Tab_HistoryA.class)).setup().get();
        history.findViewById(R.id.searchbtn).performClick();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR), picker.getDatePicker().getYear());
        picker.updateDate(2001, 0, 2);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        final android.widget.Button date = (android.widget.Button) history.findViewById(R.id.searchbtn);
        assertEquals("2001-01-02", date.getText().toString());
        final ListView trades = (ListView) history.findViewById(R.id.callistview);
        TestSupport.idleUntil(() -> history.rawRecords != null && trades.getAdapter().getCount() == 0);
    }
}
