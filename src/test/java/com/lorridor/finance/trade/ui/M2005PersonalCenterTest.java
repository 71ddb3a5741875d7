/*
 * Reaches M2005PersonalCenter from the order screen with M2005MainATest's helpers, once through
 * the order dialog's check-order button and once through the order screen's menu. rows() waits for
 * one page of the positions pager and returns fresh row views. The second test books two orders
 * directly and expires them on the server through AccountRoutesSupport. It then checks the settled
 * payouts and the balance.
 */
package com.lorridor.finance.trade.ui;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.TestSupport;
import com.lorridor.finance.m2005.model.OrderRequest;
import com.lorridor.finance.m2005.presenter.OrderPresenter;
import com.lorridor.finance.price.ui.FromStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import stubserver.AccountRoutesSupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The personal centre and settlement, reached from the order screen. */
@RunWith(RobolectricTestRunner.class)
public class M2005PersonalCenterTest {

    /**
     * Closed by close() after each test, since it is not registered as a JUnit rule.
     */
    private final FromStart app = new FromStart();

    @After
    public void close() {
        app.close();
    }

    /** The rows of a page's orders, once its list has {@code n} of them. */
    private static View[] rows(final M2005PersonalCenter c, final int page, final int n) throws Exception {
        final ViewPager pager = c.findViewById(R.id.m2005_vpager_positions);
        TestSupport.idleUntil(() -> {
            // The pager may not have created the page yet, so a missing child counts as not ready.
            ListView list = pager.getChildAt(page) == null ? null : (ListView) pager.getChildAt(page).findViewById(R.id.m2005_order_list);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == n + 1; // and the footer
        });
        ListView list = pager.getChildAt(page).findViewById(R.id.m2005_order_list);
        // Only the first n positions are built, leaving out the footer; each view comes fresh from
        // the adapter, not from the laid-out children.
        View[] rows = new View[n];
        for (int i = 0; i < n; i++) {
            rows[i] = list.getAdapter().getView(i, null, list);
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void checkOrdersShowsTheBalanceAndTheOpenOrderWithItsLivePrice() throws Exception {
        M2005MainATest.logIn("Player");
        Dialog d = M2005MainATest.orderUp(M2005MainATest.orderScreen(app), "50");
        d.findViewById(R.id.m2005_dialog_check_order).performClick();
        final M2005PersonalCenter c = app.follow(M2005PersonalCenter.class);

        // The 50 staked comes off the 10000 start, so the balance reads 9950 once it loads.
        TestSupport.idleUntil(() -> "9950".equals(((TextView) c.findViewById(R.id.m2005_balance)).getText().toString()));
        assertEquals("Player", ((TextView) c.findViewById(R.id.m2005_username)).getText().toString());
        View row = rows(c, 0, 1)[0];
        assertEquals("现货黄金", text(row, R.id.m2005_order_item_codename));
        // An open order's row is labelled 现价, while a settled row reads 到期.
        assertEquals("现价", text(row, R.id.m2005_order_item_nowprice_name));
        assertEquals("$50", text(row, R.id.m2005_order_item_investment));
    }

    @Test
    public void anExpiredOrderIsSettledAndTheBalanceFollows() throws Exception {
        String userId = M2005MainATest.logIn("Player");
        OrderPresenter p = new OrderPresenter(org.robolectric.RuntimeEnvironment.getApplication());
        // Directions 0 and 1 each get a 100 stake on EURUSD, with the expiry taken from
        // getStartTime at the current time.
        for (int direction = 0; direction < 2; direction++) {
            OrderRequest order = new OrderRequest();
            order.setCode("EURUSD");
            order.setDirection(direction);
            order.setAmount("100");
            order.setExpiryTime(String.valueOf(p.getStartTime(String.valueOf(System.currentTimeMillis() / 1000))));
            assertEquals(0, p.parseResultCode(p.placeOrder(order)));
        }
        // both expire with the price 0.0100 above the order price: up wins 100 x 1.80, down loses
        AccountRoutesSupport.expireOrders(userId, 0.01);

        M2005MainA a = M2005MainATest.orderScreen(app);
        shadowOf(a).clickMenuItem(R.id.menu_m2005_binary_order);
        final M2005PersonalCenter c = app.follow(M2005PersonalCenter.class);
        // Settled orders are read from pager page 1 after the closed button is tapped.
        c.findViewById(R.id.m2005_positions_closed).performClick();
        Set<String> settled = new HashSet<>();
        for (View row : rows(c, 1, 2)) {
            assertEquals("到期", text(row, R.id.m2005_order_item_nowprice_name));
            // Each row's payout and result are joined into one string and gathered in a set,
            // because the row order is not fixed.
            settled.add(text(row, R.id.m2005_order_item_payout) + " " + text(row, R.id.m2005_order_win));
        }
        assertEquals(new HashSet<>(Arrays.asList("180.00 盈", "0.00 损")), settled);
        // 10000 less the two 100 stakes is 9800, and the winning payout of 180 brings it to 9980.
        TestSupport.idleUntil(() -> "9980".equals(((TextView) c.findViewById(R.id.m2005_balance)).getText().toString()));
    }
}
