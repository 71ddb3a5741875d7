package com.lorridor.finance.price.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.TestSupport;
import com.lorridor.finance.a1006.services.AlertPriceS;
import com.lorridor.finance.market.data.AlertPrice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Setting, managing and receiving price alerts against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AlertsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
    }

    static AlertPriceA open() {
        Intent i = new Intent();
        i.putExtra("code", "XAU");
        i.putExtra("ex", "WGJS");
        i.putExtra("name", "现货黄金");
        i.putExtra("ex_name", "黄金");
        i.putExtra("df", "2");
        i.putExtra("price", "1255.00");
        i.putExtra("change", "+5.00");
        i.putExtra("change100", "+0.40%");
        return Robolectric.buildActivity(AlertPriceA.class, i).setup().get();
    }

    @Test
    public void badEntryIsRefusedAndAGoodOneIsSavedAndListed() throws Exception {
        final AlertPriceA a = open();
        TestSupport.idleUntil(() -> ((TextView) a.findViewById(R.id.tv_alert_price)).getText().toString().matches("\\d+\\.\\d{2}"));
        ((CheckBox) a.findViewById(R.id.cb_above)).setChecked(true);
        ((EditText) a.findViewById(R.id.et_above)).setText("1");
        a.findViewById(R.id.btn_alert_submit).performClick();
        assertEquals("上涨预警价格须大于最新价", ((TextView) a.findViewById(R.id.tv_alert_tip)).getText().toString());
        ((EditText) a.findViewById(R.id.et_above)).setText("99999.123");
        assertEquals("99999.12", ((EditText) a.findViewById(R.id.et_above)).getText().toString());
        a.findViewById(R.id.btn_alert_submit).performClick();
        TestSupport.idleUntil(a::isFinishing);

        final AlertBoxA box = Robolectric.buildActivity(AlertBoxA.class).setup().get();
        final ListView list = (ListView) box.findViewById(R.id.alert_listview);
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("现货黄金", ((TextView) row.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("99999.12", ((TextView) row.findViewById(R.id.tv_up)).getText().toString());
        assertEquals("--", ((TextView) row.findViewById(R.id.tv_down)).getText().toString());
        box.deleteAlert(box.alertList.get(0));
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void aCrossedAlertBecomesANoticeThatCanBeCleared() throws Exception {
        final AlertPriceA a = open();
        ((CheckBox) a.findViewById(R.id.cb_change100)).setChecked(true);
        ((EditText) a.findViewById(R.id.et_change100)).setText("0.01");
        a.findViewById(R.id.btn_alert_submit).performClick();
        TestSupport.idleUntil(a::isFinishing);

        final MessageBoxA box = Robolectric.buildActivity(MessageBoxA.class).setup().get();
        TestSupport.idleUntil(() -> box.groups != null && box.groups.size() == 1);
        assertEquals(1, box.groups.get(0).list.size());
        assertTrue(box.groups.get(0).list.get(0).getTitle().contains("现货黄金"));
        assertEquals(View.VISIBLE, box.findViewById(R.id.ll_remove).getVisibility());
        box.findViewById(R.id.ll_remove).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(() -> box.groups.isEmpty() || box.alertPrices.isEmpty());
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
        assertEquals(0, AlertPriceS.crossed(a, 10f, 0f));
        assertEquals(1, AlertPriceS.crossed(a, 5f, 0f));
        assertEquals(-1, AlertPriceS.crossed(a, 7f, 3f));
        a.setAlertChange100State(true);
        assertEquals(2, AlertPriceS.crossed(a, 7f, -2.5f));
        a.setAlertAboveState(false);
        assertFalse(AlertPriceS.crossed(a, 11f, 0f) == 0);
    }
}
