/*
 * Lists the user's price alerts, fetched from the server on every resume, in a swipe-menu list.
 * loadAlerts sends the package name, platform, mobile number and device id with a signature over
 * them. showAlertList turns warnList into AlertPrice rows for the adapter. Tapping a row opens
 * AlertPriceA for its code, type and name, and the swipe menu's delete removes the alert from the
 * local AlertDao and then from the server.
 */
package com.lorridor.finance.price.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.a0000.network.ApiClient;
import com.lorridor.finance.a0000.widget.swipemenu.SwipeMenuListView;
import com.lorridor.finance.a1006.db.AlertDao;
import com.lorridor.finance.core.tools.SignUtil;
import com.lorridor.finance.main.ui.BaseCompatActivity;
import com.lorridor.finance.market.data.AlertPrice;
import com.lorridor.finance.market.data.PriceWarnItem;
import com.lorridor.finance.mxxxx.prefs.UserPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * The price alerts set (from the server): a tap opens one in AlertPriceA, a swipe deletes it on
 * the server and here.
 */
public class AlertBoxA extends BaseCompatActivity {

    List<AlertPrice> alertList = new ArrayList<>();
    /**
     * Must be set before showAlertList runs, since that method loops over it.
     */
    List<PriceWarnItem> warnList;
    LayoutInflater inflater;
    private AlertListAdapter adapter;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before content is set, so this call precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1006_alert_box_a);
        ((TextView) findViewById(R.id.title)).setText("预警管理");
        inflater = LayoutInflater.from(this);
        emptyView = findViewById(R.id.tv_empty);
        SwipeMenuListView listView = findViewById(R.id.alert_listview);
        adapter = new AlertListAdapter(this, this);
        listView.setAdapter(adapter);
        listView.setMenuCreator(new DeleteMenuCreator(this));
        listView.setOnMenuItemClickListener(new DeleteItemClickListener(this));
        listView.setOnItemClickListener(new AlertBoxItemListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen returns, so alerts edited in AlertPriceA show up.
        loadAlerts();
    }

    private String[] userParams() {
        // The order is package name, mobile number, device id; both server calls index the array
        // that way.
        return new String[]{getPackageName(), UserPrefs.getMobile(getContext()), SignUtil.getDeviceId(getContext())};
    }

    void loadAlerts() {
        String[] user = userParams();
        // The signature covers package, "android", mobile and device id, in that order.
        ApiClient.getInstance().listPriceWarn("YOUR_API_KEY", user[0], "android", user[1], user[2],
                SignUtil.sign(user[0] + "android" + user[1] + user[2]), new PriceWarnCallback(this));
    }

    /** Shows warnList: one row a code, a threshold of "0" shown as off. */
    void showAlertList() {
        // Rebuilt from scratch, so a shorter server list drops old rows.
        alertList.clear();
        for (PriceWarnItem w : warnList) {
            AlertPrice a = new AlertPrice();
            a.setCode(w.code);
            a.setName(w.name);
            a.setType(w.type);
            a.setKey(w.type);
            a.setAlertAbove(w.up);
            a.setAlertBelow(w.down);
            a.setAlertChange100(w.rate);
            // A threshold of "0" turns that alert off: up "0" and down "12.5" leave the above
            // alert off and the below alert on.
            a.setAlertAboveState(!"0".equals(w.up));
            a.setAlertBelowState(!"0".equals(w.down));
            a.setAlertChange100State(!"0".equals(w.rate));
            alertList.add(a);
        }
        emptyView.setVisibility(alertList.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    void openAlertPrice(AlertPrice alert) {
        Intent intent = new Intent(this, AlertPriceA.class);
        intent.putExtra("code", alert.getCode());
        // The type travels under the "ex" key.
        intent.putExtra("ex", alert.getType());
        intent.putExtra("name", alert.getName());
        startActivity(intent);
    }

    void deleteAlert(AlertPrice alert) {
        // The local row is deleted first, whatever the server call later returns.
        AlertDao dao = new AlertDao(this);
        dao.open();
        dao.delete(alert.getType(), alert.getCode());
        dao.close();
        String[] user = userParams();
        ApiClient.getInstance().deletePriceWarn("YOUR_API_KEY", alert.getCode(), alert.getType(), user[0], "android",
                user[1], user[2], SignUtil.sign(alert.getCode() + user[0] + "android" + user[1] + user[2]),
                new DeleteWarnCallback(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
