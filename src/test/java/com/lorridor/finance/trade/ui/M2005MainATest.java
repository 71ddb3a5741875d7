/*
 * Logs a fresh visitor in through AccountApi before each test and writes its details into the
 * "tlogin_config" preferences. Each test then reaches the order screen through home's btn_usd and
 * the M2002 logo. The tests check an order's dialog and balance, the fifteen-minute expiry slots
 * with their five-minute cut-off, the stake's bounds, and what happens when the balance runs out.
 * logIn, orderScreen and orderUp are static so that M2005PersonalCenterTest can reuse them.
 */
package com.lorridor.finance.trade.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.TestSupport;
import com.lorridor.finance.m2002.ui.M2002LogoView;
import com.lorridor.finance.m2005.model.OrderRequest;
import com.lorridor.finance.m2005.presenter.OrderPresenter;
import com.lorridor.finance.mxxxx.api.AccountApi;
import com.lorridor.finance.mxxxx.data.ApiResult;
import com.lorridor.finance.price.ui.FromStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The order screen, from the home screen's forex-game button. */
@RunWith(RobolectricTestRunner.class)
public class M2005MainATest {

    /**
     * Closed by close() after each test, since it is not registered as a JUnit rule.
     */
    private final FromStart app = new FromStart();

    @Before
    public void logIn() throws Exception {
        // Every test starts as "Player" with a new account, so each starts from the 10000 balance
        // these tests assume.
        logIn("Player");
    }

    @After
    public void close() {
        app.close();
    }

    /** A visitor account kept as the login screens keep it; returns its user id. */
    static String logIn(String name) throws Exception {
        TestSupport.server();
        // The phone number is "137" plus the last eight decimal digits of nanoTime, zero-padded: a
        // nanoTime ending 00012345 gives 13700012345. Each call therefore makes a new account.
        String phone = String.format("137%08d", System.nanoTime() % 100000000L);
        ApiResult r = new AccountApi().loginByName(name, phone, "127.0.0.1");
        // The entries go under the key names the login screens use, and commit() writes them
        // before the method returns.
        RuntimeEnvironment.getApplication().getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS).edit()
                .putString("username", phone).putString("password", r.getUser().getPassword()).putString("name", name)
                .putString("user_id", r.getUser().getUserId()).putString("token", r.getUser().getToken()).commit();
        return r.getUser().getUserId();
    }

    /** The order screen as a logged-in user reaches it: home's btn_usd, then the game's logo. */
    static M2005MainA orderScreen(FromStart app) throws Exception {
        app.home().findViewById(R.id.btn_usd).performClick();
        M2002LogoView logo = app.follow(M2002LogoView.class);
        // 2000 ms of clock time lets the logo screen finish and start M2005MainA; the assertion
        // makes a stuck logo fail here rather than later.
        TestSupport.advance(2000);
        assertTrue(logo.isFinishing());
        final M2005MainA a = app.follow(M2005MainA.class);
        // the chart's last price shows
        TestSupport.idleUntil(() -> !a.nowValueView.getText().toString().isEmpty());
        return a;
    }

    /** Stakes {@code amount} up on the shown symbol; returns the order dialog. */
    static Dialog orderUp(M2005MainA a, String amount) throws Exception {
        ((EditText) a.findViewById(R.id.m2005_main_et_investment)).setText(amount);
        // The stake is typed before the up button is pressed, so the order uses it.
        a.findViewById(R.id.m2005_main_btn_up).performClick();
        return shownOrder();
    }

    /** The order confirmation, once it shows. */
    private static Dialog shownOrder() throws Exception {
        // Polls until a showing dialog is an OrderDialog, then looks it up again to return it.
        TestSupport.idleUntil(() -> TestSupport.dialog(d -> d instanceof OrderDialog) != null);
        return TestSupport.dialog(d -> d instanceof OrderDialog);
    }

    @Test
    public void anUpOrderIsPlacedConfirmedAndTheGameContinues() throws Exception {
        M2005MainA a = orderScreen(app);
        assertEquals("77%", ((TextView) a.findViewById(R.id.m2005_main_tv_rate)).getText().toString());
        Dialog d = orderUp(a, "100");
        assertEquals("现货黄金", ((TextView) d.findViewById(R.id.m2005_dialog_name)).getText().toString());
        assertEquals("看涨", ((TextView) d.findViewById(R.id.m2005_dialog_direction)).getText().toString());
        assertEquals("$100", ((TextView) d.findViewById(R.id.m2005_dialog_amount)).getText().toString());
        // Placing $100 from the starting 10000 leaves 9900, both on screen and as a new
        // OrderPresenter loads it.
        assertEquals("9900", a.balance);
        OrderPresenter p = new OrderPresenter(a);
        assertEquals("9900", p.parseBalance(p.loadBalance()));
        d.findViewById(R.id.m2005_dialog_continue).performClick();
        // The continue button dismisses the dialog.
        assertFalse(d.isShowing());
    }

    @Test
    public void theExpirySlotsAreQuarterHoursMoreThanFiveMinutesAhead() throws Exception {
        M2005MainA a = orderScreen(app);
        // The server time in seconds, as SignUtil reports it for this screen.
        long now = Long.parseLong(com.lorridor.finance.core.tools.SignUtil.getServerTime(a));
        assertEquals(16, a.timeStamps.length);
        // Slots are multiples of 900 s; the first must be more than 300 s and at most 1200 s
        // ahead. For example, now = 600 gives 1800 (1200 ahead), and now = 599 gives 900 (301
        // ahead).
        assertTrue(a.timeStamps[0] - now > 300 && a.timeStamps[0] - now <= 1200);
        for (int i = 0; i < a.timeStamps.length; i++) {
            assertEquals(0, a.timeStamps[i] % 900);
            // Consecutive slots are 900 s apart, so the 16 slots span 13500 s after the first.
            assertEquals(a.timeStamps[0] + 900L * i, a.timeStamps[i]);
        }
        assertTrue(a.isExpiryValid());

        // a slot left less than five minutes ahead takes no order, and the slots are built anew
        a.timeStamps[a.selectedTimeIndex] = now + 240;
        a.findViewById(R.id.m2005_main_btn_up).performClick();
        assertNotNull(TestSupport.alert("到期时间已过期,不可下单！"));
        // After the refusal the slots are rebuilt, so the first is again more than 300 s ahead.
        assertTrue(a.timeStamps[0] - now > 300);
        OrderPresenter p = new OrderPresenter(a);
        // The refused order left the balance at its starting 10000.
        assertEquals("10000", p.parseBalance(p.loadBalance()));
    }

    @Test
    public void theStakeStaysBetween25And1500AndWithinTheBalance() throws Exception {
        M2005MainA a = orderScreen(app);
        EditText stake = a.findViewById(R.id.m2005_main_et_investment);
        // 25 is the floor, so minus leaves 25 unchanged; 1500 is the ceiling, so plus leaves 1500
        // unchanged.
        stake.setText("25");
        a.findViewById(R.id.m2005_main_minus_investment).performClick();
        assertEquals("25", stake.getText().toString());
        stake.setText("1500");
        a.findViewById(R.id.m2005_main_plus_investment).performClick();
        assertEquals("1500", stake.getText().toString());
        // A balance of 100 caps the plus button: from 95 it stops at 100, and a second plus stays
        // there.
        a.balance = "100";
        stake.setText("95");
        a.findViewById(R.id.m2005_main_plus_investment).performClick();
        assertEquals("100", stake.getText().toString());
        a.findViewById(R.id.m2005_main_plus_investment).performClick();
        assertEquals("100", stake.getText().toString());
    }

    /**
     * A stake above the balance (1000 after six orders of 1500) is set to it, and the next 看涨 places that.
     * At a balance of 0, 继续交易 and the minute refresh leave the screen up with its amount.
     */
    @Test
    public void aRefusedStakeLeavesTheBalanceWhichTheNextUpTapPlacesDownToZero() throws Exception {
        // Orders are placed straight through OrderPresenter, before the screen opens: six of 1500
        // bring the 10000 balance down to 1000.
        OrderPresenter p = new OrderPresenter(RuntimeEnvironment.getApplication());
        OrderRequest order = new OrderRequest();
        order.setCode("XAU");
        order.setAmount("1500");
        order.setExpiryTime(String.valueOf(p.getStartTime(String.valueOf(System.currentTimeMillis() / 1000))));
        for (int i = 0; i < 6; i++) {
            // Each placement's reply must parse to result code 0.
            assertEquals(0, p.parseResultCode(p.placeOrder(order)));
        }
        final M2005MainA a = orderScreen(app);
        // The screen's balance may arrive after it opens, so the test waits for it to read 1000.
        TestSupport.idleUntil(() -> a.balance.startsWith("1000"));
        ((EditText) a.findViewById(R.id.m2005_main_et_investment)).setText("1200");
        a.findViewById(R.id.m2005_main_btn_up).performClick();
        // 1200 is above the 1000 balance, so the tap is refused with a toast; the second tap
        // places $1000, as the dialog shows.
        assertEquals("投资金额不能超过您的余额！", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.m2005_main_btn_up).performClick();
        Dialog d = shownOrder();
        assertEquals("$1000", ((TextView) d.findViewById(R.id.m2005_dialog_amount)).getText().toString());
        // With the whole 1000 staked, the balance reaches 0.
        TestSupport.idleUntil(() -> a.balance.equals("0"));
        d.findViewById(R.id.m2005_dialog_continue).performClick();
        // Five minutes of clock time covers the screen's minute refresh; the screen must still be
        // open afterwards.
        TestSupport.advance(5 * 60 * 1000);
        TestSupport.settle();
        assertFalse(a.isFinishing());
        EditText stake = a.findViewById(R.id.m2005_main_et_investment);
        // At zero balance the stake shows 25, and a tap is refused while the stake stays 25.
        assertEquals("25", stake.getText().toString());
        a.findViewById(R.id.m2005_main_btn_up).performClick();
        assertEquals("投资金额不能超过您的余额！", ShadowToast.getTextOfLatestToast());
        assertEquals("25", stake.getText().toString());
    }
}
