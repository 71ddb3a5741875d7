/*
 * Account tab screen. On creation it places an AccountInfoFragment and a PositionFragment in two
 * containers, and gives each the launch intent's extras as arguments. The on-screen back button
 * passes back to the parent activity, while the back key instead switches the main screen to its
 * first tab.
 */
package com.lorridor.finance.trading.tactivitys;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.lorridor.finance.R;
import com.lorridor.finance.main.ui.BaseCompatActivity;
import com.lorridor.finance.trading.order.AccountInfoFragment;
import com.lorridor.finance.trading.order.PositionFragment;

public class Tab_TOrderdataA extends BaseCompatActivity {
    private TMainA.BR_MarketOpenOK marketOpenReceiver;
    private View emptyView = null;

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.a.b.b(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.a.b.a(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (marketOpenReceiver != null) {
            unregisterReceiver(marketOpenReceiver);
            marketOpenReceiver = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_tab_torderdata);

        AccountInfoFragment infoFragment = new AccountInfoFragment();
        infoFragment.setArguments(getIntent().getExtras());
        // Each container gets its own transaction. Both use replace, so when the activity is
        // recreated, fresh fragments take the place of any restored ones instead of stacking on
        // them.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, infoFragment).commit();

        PositionFragment posFragment = new PositionFragment();
        posFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container2, posFragment).commit();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backbtn:
                getParent().onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The back key switches to the first tab through a static call on TMainA and does not
        // close this screen.
        TMainA.selectFirstTab();
    }
}
