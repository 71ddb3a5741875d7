/*
 * Drives the trading screens as a user would: MainA's home tab, the trade button, the ranking, the
 * trade login and the five-tab desk TMainA. Services the app starts are not run by the platform
 * here; started() pops them in order and run() executes them. submit() runs TConfigIS but keeps
 * the first THeartBeatIS intent in beat, so a test can run it when it chooses. Server-side setup
 * and checks go through TradeService with the desk's username and token. This lets positions and
 * pending orders exist before a tab loads them.
 */
package com.lorridor.finance.trading.tactivitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.IntentService;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.TestSupport;
import com.lorridor.finance.account.ui.MXXXXLoginA;
import com.lorridor.finance.home.ui.Tab_Home2015A;
import com.lorridor.finance.price.ui.FromStart;
import com.lorridor.finance.trading.order.AccountInfoFragment;
import com.lorridor.finance.trading.errors.TradeService;
import com.lorridor.finance.trading.tservice.TConfigIS;
import com.lorridor.finance.trading.tservice.THeartBeatIS;
import com.lorridor.finance.trading.tservice.TLogoutIS;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The trading jobs, reached from the home screen's trade button (MainA tab 1 → btn_trade → RankingA). */
@RunWith(RobolectricTestRunner.class)
public class TradingJobsTest {

    /** Starts the stand-in, opens screens as the platform would and closes them after each test. */
    @Rule
    public final FromStart app = new FromStart();
    /**
     * The desk opened by submit(); its username and token are reused for direct TradeService
     * calls.
     */
    private TMainA desk;
    /** The desk's first heartbeat (its timer beats at once, then every 7 s). */
    private Intent beat;

    // ---- the user's path ----

    /** The order screen of the desk's first row's buy, on its limit tab once the price band shows. */
    private TPlaceOrderA limitOrder() throws Exception {
        // Each call opens a new account and a new desk before reaching the order screen.
        desk();
        ListView board = board(tab(0));
        board.getAdapter().getView(0, null, board).findViewById(R.id.item_buy).performClick();
        TPlaceOrderA place = app.follow(TPlaceOrderA.class);
        ((FragmentTabHost) place.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // Runs the pending tab switch now, so the limit tab's views exist for the lookups that
        // follow.
        place.getSupportFragmentManager().executePendingTransactions();
        final TextView low = place.findViewById(R.id.sellcut);
        // sellcut reads 0.00 until the price band arrives.
        TestSupport.idleUntil(() -> !"0.00".equals(low.getText().toString()));
        return place;
    }

    /** Runs a service the app started, as the platform would. */
    private static void run(Intent i) throws Exception {
        // Builds the service class named in the intent and handles the intent at once on this
        // thread, so its effects are in place when run returns.
        Robolectric.buildIntentService(Class.forName(i.getComponent().getClassName()).asSubclass(IntentService.class), i).handleIntent();
    }

    /** The next service the app started, of the given class (waiting for it); those before it are run. */
    private static Intent started(Class<?> type) throws Exception {
        while (true) {
            // Waits until a service start is queued, then pops the oldest one.
            TestSupport.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            // The first matching intent is returned without being run; the caller decides when to
            // run it.
            if (type.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
            // Earlier starts from the app's trading package are run in order; any other start is
            // dropped unrun.
            if (i.getComponent().getClassName().startsWith("com.lorridor.finance.trading")) {
                run(i);
            }
        }
    }

    /** MainA's home tab → the trade button → the ranking. */
    private RankingA ranking() throws Exception {
        final Tab_Home2015A home = (Tab_Home2015A) app.tab(0);
        // The home tab's views may not be inflated yet, so the wait is for btn_trade to exist.
        TestSupport.idleUntil(() -> home.findViewById(R.id.btn_trade) != null);
        home.findViewById(R.id.btn_trade).performClick();
        return app.follow(RankingA.class);
    }

    /** Signed in to the app as a new user, the ranking's enter button → the trade login. */
    private TLoginA login() throws Exception {
        // A unique username in tlogin_config lets the ranking's enter button lead to the trade
        // login. Without these entries it leads to MXXXXLoginA, as the enter test shows.
        RuntimeEnvironment.getApplication().getSharedPreferences("tlogin_config", 0).edit()
                .putString("username", "u" + System.nanoTime()).putString("password", "secret").putString("token", "t0k").commit();
        ranking().findViewById(R.id.btn_enter).performClick();
        return app.follow(TLoginA.class);
    }

    /** Opens a simulated account on the trade login, whose reply fills the form. */
    private static void openAccount(TLoginA login) throws Exception {
        final EditText name = login.findViewById(R.id.edit_name);
        login.findViewById(R.id.btn_register).performClick();
        // The register reply fills edit_name, so a non-empty name means the account exists.
        TestSupport.idleUntil(() -> name.getText().length() > 0);
    }

    /** Logs in with what the form holds and opens the trading desk. */
    private TMainA submit(TLoginA login) throws Exception {
        login.findViewById(R.id.edit_submit).performClick();
        // The desk starts only after the login reply, so the test waits for a queued activity
        // before following it.
        TestSupport.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        desk = app.follow(TMainA.class);
        // TConfigIS is run, together with any trading services queued before it; the heartbeat
        // started next is kept, not run.
        run(started(TConfigIS.class));
        beat = started(THeartBeatIS.class);
        return desk;
    }

    /** A new simulated account logged in: the trading desk on its first tab. */
    private TMainA desk() throws Exception {
        TLoginA login = login();
        openAccount(login);
        return submit(login);
    }

    private Activity tab(int index) {
        // Switching tabs starts that tab's activity, so the current activity is the tab just
        // chosen.
        desk.getTabHost().setCurrentTab(index);
        return desk.getLocalActivityManager().getCurrentActivity();
    }

    private TradeService service() {
        // A fresh TradeService without a Context for each direct call to the trade server.
        return new TradeService(null, "TJPME");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The quote board's rows once all three instruments show. */
    private static ListView board(final Activity tab) throws Exception {
        TestSupport.idleUntil(() -> {
            ListView l = tab.findViewById(R.id.priceListView);
            // Three rows means every instrument on the board has arrived.
            return l != null && l.getAdapter() != null && l.getAdapter().getCount() == 3;
        });
        return tab.findViewById(R.id.priceListView);
    }

    private static ExpandableListView groups(final Activity tab, final int count) throws Exception {
        final ExpandableListView list = tab.findViewById(R.id.expandablelist);
        TestSupport.idleUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == count);
        return list;
    }

    private static View group(ExpandableListView list, int i) {
        // Builds group i's header view collapsed, outside the list's own layout.
        return list.getExpandableListAdapter().getGroupView(i, false, null, list);
    }

    private static void pickFromMenu(View row, int item) {
        row.findViewById(R.id.pop_tv).performClick();
        // pop_tv opens an AlertDialog list, and clickOnItem picks entry item; the stop-loss test
        // shows that an entry's meaning depends on the position's state.
        shadowOf((AlertDialog) TestSupport.dialog(d -> d instanceof AlertDialog && ((AlertDialog) d).getListView() != null)).clickOnItem(item);
    }

    /** The trade server's quote of {@code code}: field 1 buy (ask), 2 sell (bid). */
    private String quote(String code, int field) {
        for (String line : service().fetchLines()) {
            // The match is on the code followed by the separator, so a code that is a prefix of
            // another cannot pick the wrong line.
            if (line.startsWith(code + "|")) {
                return line.split("\\|")[field];
            }
        }
        throw new AssertionError(code);
    }

    private static String f2(double v) {
        // Locale.US keeps the decimal separator a dot whatever the default locale is, so the
        // server and the screen texts compare equal.
        return String.format(java.util.Locale.US, "%.2f", v);
    }

    /** Opens a position for the desk's user on the trade server; returns its ticket. */
    private String openPosition(String code) {
        // Buys at the ask with the desk's own session. The newest record line holds the new
        // position, and its third field is the ticket.
        assertEquals("-1018", service().placeOrder("MarketOpen", code, "1", quote(code, 1), "0", desk.username, desk.token));
        ArrayList<String> lines = service().queryRecords(desk.username, "1");
        return lines.get(lines.size() - 1).split("\\|")[2];
    }

    private void closePosition(String code, String ticket) {
        // Sells back at the bid against the given ticket.
        assertEquals("-1018", service().placeOrder("MarketClose", code, "1", quote(code, 2), "0", ticket, desk.username, desk.token));
    }

    private static boolean allAtZero(ListView ranking) {
        for (int i = 0; i < ranking.getAdapter().getCount(); i++) {
            // An empty list counts as all at zero.
            if (!"0.00%".equals(text(ranking.getAdapter().getView(i, null, ranking), R.id.tv_profit))) {
                return false;
            }
        }
        return true;
    }

    // ---- one test a job ----

    @Test
    public void rankingShowsTradersWithMedalsAndThePickedDateChangesIt() throws Exception {
        RankingA ranking = ranking();
        final ListView list = ranking.findViewById(R.id.list_view);
        // Waits for at least six rows, so that rows 0 and 3 both exist.
        TestSupport.idleUntil(() -> list.getAdapter().getCount() >= 6);
        View first = list.getAdapter().getView(0, null, list);
        // Row 0 shows the medal image, while row 3, the fourth, shows its rank as the number 4.
        assertEquals(View.VISIBLE, first.findViewById(R.id.ll_rank_img).getVisibility());
        assertTrue(text(first, R.id.tv_profit).matches("-?\\d+\\.\\d\\d%"));
        View fourth = list.getAdapter().getView(3, null, list);
        assertEquals("4", text(fourth, R.id.tv_rank));
        // Today at least one trader has a non-zero profit, so the date change below makes a
        // visible difference.
        assertFalse(allAtZero(list));

        // on a day before any trade, every trader stands at 0 %
        ranking.findViewById(R.id.searchbtn).performClick();
        DatePickerDialog picker = (DatePickerDialog) TestSupport.dialog(d -> d instanceof DatePickerDialog);
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), picker.getDatePicker().getYear());
        // DatePicker months count from 0, so this picks 2001-01-02.
        picker.updateDate(2001, 0, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // No one traded on that date, so every profit falls to 0.00%.
        TestSupport.idleUntil(() -> allAtZero(list));
        assertEquals("2001-01-02", ((TextView) ranking.findViewById(R.id.searchbtn)).getText().toString());
    }

    @Test
    public void tradeLoginShowsTheTranslatedErrorThenOpensTheDesk() throws Exception {
        TLoginA login = login();
        openAccount(login);
        // edit_phone holds the trade password here, as the register reply filled it.
        EditText password = login.findViewById(R.id.edit_phone);
        String right = password.getText().toString();
        password.setText("wrong");
        login.findViewById(R.id.edit_submit).performClick();
        // The server's wrong-password reply reaches the user as this translated toast.
        TestSupport.idleUntil(() -> "密码输入错误".equals(ShadowToast.getTextOfLatestToast()));
        password.setText(right);
        TMainA desk = submit(login);
        assertEquals(((EditText) login.findViewById(R.id.edit_name)).getText().toString(), desk.username);
        // Five tabs; the last, at index 4, is titled 历史, and the desk opens on Tab_TBuySellA.
        assertEquals(5, desk.getTabHost().getTabWidget().getTabCount());
        assertEquals("历史", text(desk.getTabHost().getTabWidget().getChildAt(4), R.id.titletab));
        assertTrue(desk.getLocalActivityManager().getCurrentActivity() instanceof Tab_TBuySellA);
    }

    @Test
    public void openedSimulatedAccountFillsTheFormAndRecoveryGivesItBack() throws Exception {
        TLoginA login = login();
        final EditText name = login.findViewById(R.id.edit_name);
        EditText password = login.findViewById(R.id.edit_phone);
        openAccount(login);
        String user = name.getText().toString(), pwd = password.getText().toString();
        // Both fields are cleared so that the recovery's refill shows.
        name.setText("");
        password.setText("");
        login.findViewById(R.id.btn_findpswd).performClick();
        TestSupport.idleUntil(() -> name.getText().length() > 0);
        assertEquals(user, name.getText().toString());
        assertEquals(pwd, password.getText().toString());
        // Registering a second time for the same app user is refused with a toast pointing to
        // password recovery.
        login.findViewById(R.id.btn_register).performClick();
        TestSupport.idleUntil(() -> "您已开通模拟账户，请使用找回密码".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void deskKeepsTheInstrumentSettingsAndBackTwiceLogsOut() throws Exception {
        desk();
        // A filled key for TJPMEAG shows the instrument settings were saved during login.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("ttrade_config", 0)
                .getString("limitpointTJPMEAG", "").isEmpty());
        // A heartbeat on a live session leaves the desk open once the main looper has run what the
        // heartbeat posted.
        run(beat);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(desk.isFinishing());
        desk.onBackPressed();
        // The first back press only warns; the second finishes the desk and starts TLogoutIS,
        // which is then run.
        assertEquals("再按一次退出交易", ShadowToast.getTextOfLatestToast());
        assertFalse(desk.isFinishing());
        desk.onBackPressed();
        assertTrue(desk.isFinishing());
        run(started(TLogoutIS.class));
        // After logout, the old session's heartbeat is refused.
        assertEquals("未登录，请先登录", new com.lorridor.finance.trading.errors.TradeErrorMessages()
                .translateError(service().heartBeat(desk.username, desk.token)));
    }

    @Test
    public void quoteBoardShowsTheExchangeAndSellOpensTheOrderScreenOnThatSide() throws Exception {
        desk();
        ListView board = board(tab(0));
        View row = board.getAdapter().getView(0, null, board);
        assertEquals("津贵所白银", text(row, R.id.name));
        // The ask is above the bid for a live quote.
        assertTrue(Double.parseDouble(text(row, R.id.buy)) > Double.parseDouble(text(row, R.id.sell)));
        // Row 2's sell button opens the order screen with TJPMEPT and with sell selected.
        board.getAdapter().getView(2, null, board).findViewById(R.id.item_sell).performClick();
        TPlaceOrderA place = app.follow(TPlaceOrderA.class);
        assertEquals("TJPMEPT", place.getIntent().getStringExtra("code"));
        assertTrue(((RadioButton) place.findViewById(R.id.sell_rb)).isChecked());
    }

    @Test
    public void marketOrderBecomesAPositionOnThePositionsTab() throws Exception {
        desk();
        ListView board = board(tab(0));
        board.getAdapter().getView(0, null, board).findViewById(R.id.item_buy).performClick();
        final TPlaceOrderA place = app.follow(TPlaceOrderA.class);
        final TextView price = place.findViewById(R.id.price_tv);
        // The test waits until the price shows digits with two decimals, so the order carries a
        // real price.
        TestSupport.idleUntil(() -> price.getText().toString().matches("\\d+\\.\\d\\d"));
        place.findViewById(R.id.submit).performClick();
        TestSupport.idleUntil(place::isFinishing);
        // After a market order, the desk moves to tab 2, where positions are listed.
        TestSupport.idleUntil(() -> desk.getTabHost().getCurrentTab() == 2);
        View row = group(groups(desk.getLocalActivityManager().getCurrentActivity(), 1), 0);
        assertEquals("津贵所白银", text(row, R.id.code_tv));
        assertEquals("买", text(row, R.id.buysell_tv));
        assertEquals("1", text(row, R.id.units));
    }

    @Test
    public void limitOrderOutsideTheBandWaitsOnTheOrdersTab() throws Exception {
        TPlaceOrderA place = limitOrder();
        TextView low = place.findViewById(R.id.sellcut);
        // The limit is 5 % below the band's lower edge: a sellcut of 100.00 gives 95.00, so the
        // order waits instead of filling.
        String limit = f2(Double.parseDouble(low.getText().toString()) * 0.95);
        ((EditText) place.findViewById(R.id.price_tv)).setText(limit);
        place.findViewById(R.id.submit).performClick();
        TestSupport.idleUntil(place::isFinishing);
        // A waiting order sends the desk to tab 3.
        TestSupport.idleUntil(() -> desk.getTabHost().getCurrentTab() == 3);
        View row = group(groups(desk.getLocalActivityManager().getCurrentActivity(), 1), 0);
        assertEquals(limit, text(row, R.id.limitprice_tv));
    }

    @Test
    public void positionsShowTheFiguresAndCloseAtMarketFromTheMenu() throws Exception {
        desk();
        openPosition("TJPMEAG");
        Activity positions = tab(2);
        ExpandableListView held = groups(positions, 1);
        View row = group(held, 0);
        // silver: 15 units a lot, margin 8 % of the value
        double keep = Double.parseDouble(text(row, R.id.keepprice_tv)), last = Double.parseDouble(text(row, R.id.lastprice_tv));
        // Floating profit is (last − keep) × 15 for one lot, to within 0.02: a keep of 20.00 and a
        // last of 20.10 give 1.50.
        assertEquals((last - keep) * 15, Double.parseDouble(text(row, R.id.floatpl_tv)), 0.02);
        View detail = held.getExpandableListAdapter().getChildView(0, 0, true, null, held);
        // Example: a keep of 4000.00 gives 4000 × 15 × 0.08 = 4800.00 margin.
        assertEquals(keep * 15 * 0.08, Double.parseDouble(text(detail, R.id.usedmargin_tv)), 0.01);
        final TextView equity = positions.findViewById(R.id.currentequity);
        // The equity text arrives separately; the test waits for it before closing the position.
        TestSupport.idleUntil(() -> equity.getText().length() > 0);

        // Menu item 0 on a position is the market close.
        pickFromMenu(row, 0);
        TCloseOrderA close = app.follow(TCloseOrderA.class);
        final TextView price = close.findViewById(R.id.price_tv);
        TestSupport.idleUntil(() -> price.getText().toString().matches("\\d+\\.\\d\\d"));
        close.findViewById(R.id.submit).performClick();
        TestSupport.idleUntil(close::isFinishing);
        assertEquals("市价平仓成功", ShadowToast.getTextOfLatestToast());
        // Waiting for zero groups confirms the position left the tab.
        groups(positions, 0);
    }

    @Test
    public void pendingOrderIsListedAndCancelledFromItsMenu() throws Exception {
        desk();
        // The limit is 10 % below the ask (an ask of 50.00 gives 45.00) and is placed directly
        // with this overload, which takes user and token first.
        String low = f2(Double.parseDouble(quote("TJPMECU", 1)) * 0.9);
        assertEquals("-1018", service().placeOrder(desk.username, desk.token, "LimitOpen", "TJPMECU", "0", "0", "0", low, "1"));
        Activity pending = tab(3);
        // Menu item 0 on a pending order cancels it, and the wait for zero groups proves it is
        // gone.
        pickFromMenu(group(groups(pending, 1), 0), 0);
        groups(pending, 0);
    }

    @Test
    public void historyListsClosedTradesAndPullToRefreshAddsNewOnes() throws Exception {
        desk();
        String ticket = openPosition("TJPMEPT");
        closePosition("TJPMEPT", ticket);
        final Tab_HistoryA history = (Tab_HistoryA) tab(4);
        final ListView trades = history.findViewById(R.id.callistview);
        // The history list loads the closed trade from the server, and its ticket must match the
        // one opened.
        TestSupport.idleUntil(() -> trades.getAdapter().getCount() == 1);
        assertEquals(ticket, text(trades.getAdapter().getView(0, null, trades), R.id.ticketid_tv));
        String second = openPosition("TJPMEAG");
        closePosition("TJPMEAG", second);
        history.onRefresh(); // the pull's listener
        // The second closed trade joins the first once the refresh has run.
        TestSupport.idleUntil(() -> trades.getAdapter().getCount() == 2);
    }

    // ---- rules, branches and error paths ----

    @Test
    public void enterWithoutAnAppLoginAsksForTheAccountLogin() throws Exception {
        ranking().findViewById(R.id.btn_enter).performClick();
        // Without the tlogin_config entries that login() writes, the enter button must lead to
        // MXXXXLoginA.
        app.follow(MXXXXLoginA.class);
    }

    @Test
    public void lostSessionClosesTheDeskAndSaysWhyAtLogin() throws Exception {
        desk();
        // the same account logs in elsewhere: the server ends this session
        assertEquals("Account is OnLine.", service().login(desk.username,
                RuntimeEnvironment.getApplication().getSharedPreferences("tlogin_config", 0).getString("trading_password", "")));
        // The kept heartbeat now finds the session gone: the desk finishes and opens TLoginA with
        // the reason in its content extra.
        run(beat);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(desk.isFinishing());
        assertEquals("未登录，请先登录", app.follow(TLoginA.class).getIntent().getStringExtra("content"));
    }

    @Test
    public void limitOrderStopLossMustLieOnTheLossSide() throws Exception {
        TPlaceOrderA place = limitOrder();
        TextView low = place.findViewById(R.id.sellcut);
        double bottom = Double.parseDouble(low.getText().toString());
        double top = Double.parseDouble(((TextView) place.findViewById(R.id.buyadd)).getText().toString());
        EditText price = place.findViewById(R.id.price_tv);
        // A limit price at the midpoint of the band is refused.
        price.setText(f2((bottom + top) / 2));
        place.findViewById(R.id.submit).performClick();
        assertEquals("价格不符合条件", ShadowToast.getTextOfLatestToast());
        // Worked example: a bottom of 100.00 gives a limit of 95.00, a stop-loss of 95.95 above it
        // and a take-profit of 94.05 below it. For this buy order each is on the wrong side and is
        // refused.
        double limit = bottom * 0.95;
        price.setText(f2(limit));
        ((EditText) place.findViewById(R.id.sl_et)).setText(f2(limit * 1.01));
        place.findViewById(R.id.submit).performClick();
        assertEquals("止损价格不符合条件", ShadowToast.getTextOfLatestToast());
        ((EditText) place.findViewById(R.id.sl_et)).setText("");
        ((EditText) place.findViewById(R.id.tp_et)).setText(f2(limit * 0.99));
        place.findViewById(R.id.submit).performClick();
        assertEquals("止盈价格不符合条件", ShadowToast.getTextOfLatestToast());
        // The screen stays open after each refusal.
        assertFalse(place.isFinishing());
    }

    /** On the order screen the minus buttons stop at the floor: a 0.5 stop-loss goes to 0.00, 0 units stay 0. */
    @Test
    public void orderMinusButtonsStopAtTheFloor() throws Exception {
        TPlaceOrderA place = limitOrder();
        EditText sl = place.findViewById(R.id.sl_et);
        sl.setText("0.5");
        // Minus from 0.5 clamps at 0.00 instead of going negative.
        place.findViewById(R.id.slcut_btn).performClick();
        assertEquals("0.00", sl.getText().toString());
        ((FragmentTabHost) place.findViewById(android.R.id.tabhost)).setCurrentTab(0);
        // Tab 0 holds the units field, so the pending switch is run before the lookup.
        place.getSupportFragmentManager().executePendingTransactions();
        EditText units = place.findViewById(R.id.units_et);
        units.setText("0");
        place.findViewById(R.id.units_cut_btn).performClick();
        assertEquals("0", units.getText().toString());
        // Minus at 0 units keeps 0 and shows the minimum-lots toast.
        assertEquals("已为最小手数", ShadowToast.getTextOfLatestToast());
    }

    /** Turning the account-data screen rebuilds it with one account summary, not two stacked. */
    @Test
    public void rebuiltAccountDataScreenHoldsOneAccountSummary() throws Exception {
        desk();
        // Tab 2's intent is reused, so both built screens get the same extras.
        Intent shown = tab(2).getIntent();
        ActivityController<Tab_TOrderdataA> first = Robolectric.buildActivity(Tab_TOrderdataA.class, shown).setup();
        Bundle state = new Bundle();
        // Saving state, destroying, then calling setup(state) rebuilds the activity as a rotation
        // would.
        first.pause().stop().saveInstanceState(state).destroy();
        ActivityController<Tab_TOrderdataA> second = Robolectric.buildActivity(Tab_TOrderdataA.class, shown).setup(state);
        long summaries = second.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AccountInfoFragment).count();
        // The screen is destroyed before the assertion, so it is torn down even when the count is
        // wrong.
        second.pause().stop().destroy();
        assertEquals(1, summaries);
    }

    @Test
    public void positionMenuSetsStopsByLimitCloseThenCancelsEach() throws Exception {
        desk();
        openPosition("TJPMEAG");
        Activity positions = tab(2);
        final ExpandableListView held = groups(positions, 1);
        pickFromMenu(group(held, 0), 1); // 指价平仓
        TCloseOrderA close = app.follow(TCloseOrderA.class);
        final TextView price = close.findViewById(R.id.price_tv);
        TestSupport.idleUntil(() -> price.getText().toString().matches("\\d+\\.\\d\\d"));
        double last = Double.parseDouble(price.getText().toString());
        // Stop-loss is set 10 % below and take-profit 10 % above the last price: a last of 20.00
        // gives 18.00 and 22.00.
        final String sl = f2(last * 0.9), tp = f2(last * 1.1);
        ((EditText) close.findViewById(R.id.sl_et)).setText(sl);
        ((EditText) close.findViewById(R.id.tp_et)).setText(tp);
        close.findViewById(R.id.submit).performClick();
        TestSupport.idleUntil(close::isFinishing);
        // The detail row shows both values once the close screen finishes and the tab reloads.
        TestSupport.idleUntil(() -> sl.equals(detail(held, R.id.sl_tv)) && tp.equals(detail(held, R.id.tp_tv)));
        pickFromMenu(group(held, 0), 2); // 撤销止损
        TestSupport.idleUntil(() -> "0.00".equals(detail(held, R.id.sl_tv)));
        // Cancelling the stop-loss leaves the take-profit as it was.
        assertEquals(tp, detail(held, R.id.tp_tv));
        pickFromMenu(group(held, 0), 2); // now 撤销止盈
        TestSupport.idleUntil(() -> "0.00".equals(detail(held, R.id.tp_tv)));
    }

    private static String detail(ExpandableListView list, int id) {
        // Child 0 of group 0 is the first position's detail row.
        return text(list.getExpandableListAdapter().getChildView(0, 0, true, null, list), id);
    }

    @Test
    public void historyDatePickerOpensTodayAndShowsOnlyThatDay() throws Exception {
        desk();
        closePosition("TJPMEPT", openPosition("TJPMEPT"));
        final Tab_HistoryA history = (Tab_HistoryA) tab(4);
        final ListView trades = history.findViewById(R.id.callistview);
        TestSupport.idleUntil(() -> trades.getAdapter().getCount() == 1);
        history.findViewById(R.id.searchbtn).performClick();
        DatePickerDialog picker = (DatePickerDialog) TestSupport.dialog(d -> d instanceof DatePickerDialog);
        // The picker opens on the current year.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), picker.getDatePicker().getYear());
        picker.updateDate(2001, 0, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // There are no trades on 2001-01-02, so the list empties and the button shows the chosen
        // date.
        TestSupport.idleUntil(() -> trades.getAdapter().getCount() == 0);
        assertEquals("2001-01-02", ((TextView) history.findViewById(R.id.searchbtn)).getText().toString());
    }
}
