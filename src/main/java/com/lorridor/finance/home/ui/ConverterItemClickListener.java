/*
 * Opens an exchange dialog for the tapped rate row. The dialog gets that row's name, rate, RMB
 * amount, money amount and code, plus the activity's current swap flag.
 */
package com.lorridor.finance.home.ui;

import android.view.View;
import android.widget.AdapterView;

import com.lorridor.finance.R;
import com.lorridor.finance.a1003.dialog.ExchangeDialog;

class ConverterItemClickListener implements AdapterView.OnItemClickListener {

    final CurrencyConverterA activity;

    ConverterItemClickListener(CurrencyConverterA activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        //跳转到兑换对话框
       activity. exchangeDialog = new ExchangeDialog(activity,R.style.customDialog,
                R.layout.a1003_custom_dialog, activity.rates.get(position).name,
                activity.rates.get(position).rate,
                activity.rates.get(position).rmb,
                activity.rates.get(position).money, activity.swapped, activity.rates.get(position).code);

        // The dialog is stored on the activity before it is shown, so the activity holds the last
        // one opened. Position must be a valid index into activity.rates.
        activity. exchangeDialog.show();
    }
}
