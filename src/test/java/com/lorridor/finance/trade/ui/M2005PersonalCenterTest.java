package com.lorridor.finance.trade.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.TestSupport;
import com.lorridor.finance.m2005.model.OrderRequest;
import com.lorridor.finance.m2005.presenter.OrderPresenter;
import com.lorridor.finance.mxxxx.api.AccountApi;
import com.lorridor.finance.mxxxx.data.ApiResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class M2005PersonalCenterTest {

    @Test
    public void showsTheBalanceAndTheOpenOrderWithItsLivePrice() throws Exception {
        TestSupport.server();
        String phone = String.format("136%08d", System.nanoTime() % 100000000L);
        ApiResult r = new AccountApi().loginByName("Player", phone, "127.0.0.1");
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS).edit()
                .putString("username", phone).putString("name", "Player")
                .putString("user_id", r.getUser().getUserId()).putString("token", r.getUser().getToken()).commit();
        OrderPresenter p = new OrderPresenter(app);
        OrderRequest order = new OrderRequest();
        order.setCode("EURUSD");
        order.setDirection(1);
        order.setAmount("50");
        order.setExpiryTime(String.valueOf(p.getStartTime(String.valueOf(System.currentTimeMillis() / 1000))));
        assertEquals(0, p.parseResultCode(p.placeOrder(order)));

        final M2005PersonalCenter c = Robolectric.buildActivity(M2005PersonalCenter.class, new Intent()).setup().get();
        TestSupport.idleUntil(() -> "9950.00".equals(((TextView) c.findViewById(R.id.m2005_balance)).getText().toString()));
        assertEquals("Player", ((TextView) c.findViewById(R.id.m2005_username)).getText().toString());
        final ViewPager pager = c.findViewById(R.id.m2005_vpager_positions);
        TestSupport.idleUntil(() -> {
            ListView list = pager.getChildAt(0).findViewById(R.id.m2005_order_list);
            return list.getAdapter().getCount() == 2; // the order and the footer
        });
        ListView list = pager.getChildAt(0).findViewById(R.id.m2005_order_list);
        OrderRequest shown = (OrderRequest) list.getAdapter().getItem(0);
        assertEquals(order.getOrderId(), shown.getOrderId());
        assertEquals("欧元美元", shown.getCodeName());
        assertEquals("90.00", shown.getPayout());
    }
}
