package com.lorridor.finance.trade.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.TestSupport;
import com.lorridor.finance.m2002.ui.M2002LogoView;
import com.lorridor.finance.m2005.presenter.OrderPresenter;
import com.lorridor.finance.mxxxx.api.AccountApi;
import com.lorridor.finance.mxxxx.data.ApiResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class M2005MainATest {

    @Before
    public void logIn() throws Exception {
        TestSupport.server();
        String phone = String.format("137%08d", System.nanoTime() % 100000000L);
        ApiResult r = new AccountApi().loginByName("Player", phone, "127.0.0.1");
        RuntimeEnvironment.getApplication().getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS).edit()
                .putString("username", phone).putString("password", r.getUser().getPassword())
                .putString("user_id", r.getUser().getUserId()).putString("token", r.getUser().getToken()).commit();
    }

    @Test
    public void theGameEntryOpensTheOrderScreen() throws Exception {
        com.lorridor.finance.home.ui.Tab_Home2015A home =
                Robolectric.buildActivity(com.lorridor.finance.home.ui.Tab_Home2015A.class).setup().get();
        android.view.View forexButton = new android.view.View(home);
        forexButton.setId(R.id.btn_usd);
        home.onClick(forexButton);
        assertEquals(M2002LogoView.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        M2002LogoView logo = Robolectric.buildActivity(M2002LogoView.class).setup().get();
        TestSupport.advance(2000);
        Intent next = shadowOf(logo).getNextStartedActivity();
        assertEquals(M2005MainA.class.getName(), next.getComponent().getClassName());
        assertTrue(logo.isFinishing());
    }

    @Test
    public void anUpOrderIsPlacedAndConfirmed() throws Exception {
        final M2005MainA a = Robolectric.buildActivity(M2005MainA.class).setup().get();
        // the chart's last price shows, and the expiry slots exist from the start
        TestSupport.idleUntil(() -> !a.nowValueView.getText().toString().isEmpty());
        assertEquals(16, a.timeStamps.length);
        assertEquals("77%", ((TextView) a.findViewById(R.id.m2005_main_tv_rate)).getText().toString());
        ((EditText) a.findViewById(R.id.m2005_main_et_investment)).setText("100");
        a.findViewById(R.id.m2005_main_btn_up).performClick();

        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof OrderDialog);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("现货黄金", ((TextView) d.findViewById(R.id.m2005_dialog_name)).getText().toString());
        assertEquals("看涨", ((TextView) d.findViewById(R.id.m2005_dialog_direction)).getText().toString());
        assertEquals("9900.00", a.balance);
        OrderPresenter p = new OrderPresenter(a);
        assertEquals("9900.00", p.parseBalance(p.loadBalance()));
    }

    @Test
    public void theStakeStaysBetween25And1500AndWithinTheBalance() {
        M2005MainA a = Robolectric.buildActivity(M2005MainA.class).setup().get();
        EditText stake = a.findViewById(R.id.m2005_main_et_investment);
        stake.setText("25");
        a.findViewById(R.id.m2005_main_minus_investment).performClick();
        assertEquals("25", stake.getText().toString());
        stake.setText("1500");
        a.findViewById(R.id.m2005_main_plus_investment).performClick();
        assertEquals("1500", stake.getText().toString());
        a.balance = "100";
        stake.setText("95");
        a.findViewById(R.id.m2005_main_plus_investment).performClick();
        assertEquals("100", stake.getText().toString());
        a.findViewById(R.id.m2005_main_plus_investment).performClick();
        assertEquals("100", stake.getText().toString());
    }
}
