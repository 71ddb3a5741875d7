/*
 * Hosts the price list used to start orders. It reads username, token and market code from its
 * launch intent, builds a fixed list of markets, and shows a PriceListFragment for the selected
 * market in the fragment container. When the fragment reports an order through onOrderSubmit, it
 * opens TPlaceOrderA with the instrument details plus these credentials. The selected index
 * survives recreation through the saved instance state, and back navigation goes to the parent
 * activity.
 */
package com.lorridor.finance.trading.tactivitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.lorridor.finance.R;
import com.lorridor.finance.main.ui.BaseCompatActivity;
import com.lorridor.finance.trading.order.OrderSubmitCallback;
import com.lorridor.finance.trading.order.PriceListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tab_TBuySellA extends BaseCompatActivity implements OrderSubmitCallback {
    /**
     * Index into marketList of the market being shown; it is saved and restored under
     * "current_position".
     */
    private int currentPosition;
    private String userName;
    private String marketCode;
    private String token;
    private List<Map<String, String>> marketList;

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without adding items leaves the options menu empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // The toolbar's home button closes this activity.
            case android.R.id.home:
                this.finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_tab_pricelist);
        initToolbar();
        userName = getIntent().getStringExtra("username");
        token = getIntent().getStringExtra("token");
        marketCode = getIntent().getStringExtra("marketcode");
        // The markets must be built before selectTab, which reads marketList by index.
        initMarkets();

        if (savedInstanceState == null) {
            selectTab(0);
        } else {
            // The restored index must be valid for marketList, which holds one entry, so 0 is the
            // only valid value.
            int savedPos = savedInstanceState.getInt("current_position");

            selectTab(savedPos);
            currentPosition = savedPos;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void selectTab(int pos) {
        // Looks up the market's "_key" (for the single entry, "TJPME") and shows the fragment for
        // it.
        String selected = marketList.get(pos).get("_key");
        showFragment(selected);
        currentPosition = pos;
    }

    private void initMarkets() {
        marketList = new ArrayList<>();

        // selectTab reads "_key" from each market map and passes it to the fragment as "selected".
        HashMap<String, String> pmemap = new HashMap<>();
        pmemap.put("_key", "TJPME");
        pmemap.put("_name", "津贵所");
        marketList.add(pmemap);
    }

    private void showFragment(String selected) {
        // Each selection creates a new fragment that replaces whatever is in the container, so the
        // price list is rebuilt and not reused.
        Fragment fragment = new PriceListFragment();
        Bundle args = new Bundle();
        args.putString("selected", selected);
        args.putString("marketcode", marketCode);
        fragment.setArguments(args);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        ft.replace(R.id.fragment_container, fragment);
        ft.commit();
    }

    @Override
    public void onOrderSubmit(String code, String name, String selected, String ex, String decimal, String position, String buysell) {
        // The order screen gets the instrument fields from the fragment and the username, token
        // and market code from this activity's own intent.
        Intent intent = new Intent(this, TPlaceOrderA.class);

        intent.putExtra("code", code);
        intent.putExtra("name", name);
        intent.putExtra("selected", selected);
        intent.putExtra("ex", ex);
        intent.putExtra("decimal", decimal);
        intent.putExtra("position", position);
        intent.putExtra("username", userName);
        intent.putExtra("token", token);
        intent.putExtra("marketcode", marketCode);
        intent.putExtra("buysell", buysell);

        startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the position is saved; the other fields are read again from the intent in onCreate.
        outState.putInt("current_position", currentPosition);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backbtn:
                // getParent() is non-null only when this activity is embedded in another, such as
                // a tab host, and both this button and the back key depend on that.
                getParent().onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        getParent().onBackPressed();
    }
}
