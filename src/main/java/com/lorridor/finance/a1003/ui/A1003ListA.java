/*
 * Tool list screen: onCreate shows the a1003_lista layout and binds an ad button under GOLD_PRICE
 * through Navigator. onClick routes taps by view id. layout_a1003_hlhs opens CurrencyConverterA
 * through Navigator.trackAndStart, tagged TOOL_FOREX. layout_a1003_cygj opens a tracked web page,
 * tagged TOOL_CONSUME, whose calculator address is passed through ServerConfig.rebase. backbtn
 * finishes the screen.
 */
package com.lorridor.finance.a1003.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.lorridor.finance.R;
import com.lorridor.finance.core.tools.Navigator;
import com.lorridor.finance.home.ui.CurrencyConverterA;
import com.lorridor.finance.main.ui.BaseCompatActivity;
import com.lorridor.finance.market.data.ServerConfig;

public class A1003ListA extends BaseCompatActivity {

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.a.b.b(A1003ListA.this);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.a.b.a(A1003ListA.this);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean r = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                r = true;
                break;
            // The register item is consumed without any action, because r stays true.
            case R.id.menu_register:
                break;
            default:
                // Any other item gets the base class's answer.
                r = super.onOptionsItemSelected(item);
        }
        return r;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1003_lista);
        Navigator.bindAdButtonById(getContext(), "GOLD_PRICE");
    }

    public void onClick(View v) {
        // Taps on views with other ids are ignored.
        switch (v.getId()) {
            case R.id.layout_a1003_hlhs:
                Navigator.trackAndStart(A1003ListA.this, "TOOL_FOREX", CurrencyConverterA.class);
                break;
            case R.id.layout_a1003_cygj:
                Navigator.openTrackedWebPage(A1003ListA.this,"TOOL_CONSUME",getResources().getString(R.string.a1003_list_touzixiaofei),ServerConfig.rebase("http://tools.example/MobileToolCalculator/index.html"));
                break;
            case R.id.backbtn:
                finish();
                break;
        }
    }
}
