/*
 * Runs the rate list screen. onCreate wires the list, the swap button and a broadcast receiver,
 * then loadRates shows the loading view and asks ApiClient for RMB prices through RateCallback.
 * The rates list and adapter are shared with the receiver, which rewrites the amounts of the
 * matching row. Swapping fetches everything again, like the first load, so amounts entered in the
 * dialog are replaced. The receiver is registered in onCreate and removed in onDestroy.
 */
package com.lorridor.finance.home.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.a0000.network.ApiClient;
import com.lorridor.finance.a0000.network.RestModel;
import com.lorridor.finance.a1003.dialog.ExchangeDialog;
import com.lorridor.finance.main.ui.BaseCompatActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The currency converter: the RMB price of each currency (server) with its rate per 100 RMB; a
 * tap opens ExchangeDialog, whose confirm sends the amounts back here for that row. The swap
 * button brings the rows back to the server's amounts.
 */
public class CurrencyConverterA extends BaseCompatActivity {

    static final DecimalFormat rateFormat = new DecimalFormat("0.00");
    ArrayList<RestModel.RMBprice> rates;
    RateAdapter adapter;
    LayoutInflater inflater;
    /**
     * All 32 slots hold the same generic currency icon, filled in onCreate.
     */
    final int[] icons = new int[32];
    final LoadingHelper loadingHelper = new LoadingHelper();
    View loadingView;
    /**
     * The last direction the dialog reported. When true, the dialog's first amount goes into rmb
     * and the second into money.
     */
    boolean swapped;
    ExchangeDialog exchangeDialog;

    /** Shows and hides the loading view. */
    static class LoadingHelper {
        void show(View view) {
            view.setVisibility(View.VISIBLE);
        }

        void dismiss(View view) {
            view.setVisibility(View.GONE);
        }
    }

    /** The dialog's confirm: the row of that code takes the amounts, in the direction used. */
    private final BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The direction is recorded even when rates has not arrived yet; in that case the row
            // update is skipped.
            swapped = intent.getBooleanExtra("exchange_bol", false);
            String first = intent.getStringExtra("exchange1_num"), second = intent.getStringExtra("exchange2_num");
            if (rates == null) {
                return;
            }
            for (RestModel.RMBprice r : rates) {
                // Every row with a matching code is updated, not only the first. The code extra is
                // read again for each row.
                if (r.code.equals(intent.getStringExtra("code"))) {
                    r.money = swapped ? second : first;
                    r.rmb = swapped ? first : second;
                }
            }
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before setContentView; Android refuses window
        // features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1003_converter_a);
        ((TextView) findViewById(R.id.title)).setText("汇率换算");
        inflater = LayoutInflater.from(this);
        Arrays.fill(icons, R.drawable.a1003_currency_icon);
        loadingView = findViewById(R.id.pb);
        ListView listView = findViewById(R.id.listview);
        adapter = new RateAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ConverterItemClickListener(this));
        findViewById(R.id.btn_swap).setOnClickListener(new ConverterClickListener(this));
        // The receiver is registered before loadRates, so a confirm can arrive while rates is
        // still null, and the receiver checks for that.
        registerReceiver(resultReceiver, new IntentFilter("android.intent.action.rmbpricechange"));
        loadRates();
    }

    private void loadRates() {
        loadingHelper.show(loadingView);
        ApiClient.getInstance().getRMBprice(new RateCallback(this));
    }

    /** Back to the server's amounts (the default direction). */
    void swapValues() {
        loadRates();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(resultReceiver);
        super.onDestroy();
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
