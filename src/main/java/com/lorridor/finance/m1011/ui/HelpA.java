/*
 * Shows a fixed layout and finishes when the toolbar home button is pressed; every other menu item
 * goes to the base class.
 */
package com.lorridor.finance.m1011.ui;

import android.os.Bundle;
import android.view.MenuItem;

import com.lorridor.finance.R;
import com.lorridor.finance.main.ui.BaseCompatActivity;

/**
 * "Contact us": how to reach the service team.
 */
public class HelpA extends BaseCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m1011_help);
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
