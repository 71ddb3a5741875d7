/*
 * Stores the spinner position as the fragment's selectedIndex and posts code 945, which rebinds
 * the list so each row shows the newly chosen column.
 */
package com.lorridor.finance.a1006.fragment;

import android.view.View;
import android.widget.AdapterView;

class PriceTypeSelectedListener implements AdapterView.OnItemSelectedListener {
    final PriceListFragment fragment;

    PriceTypeSelectedListener(PriceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onItemSelected(AdapterView<?> parent, View view, int index, long id) {
        this.fragment.selectedIndex = index;
        this.fragment.handler.sendEmptyMessage(945);
    }

    /**
     * Nothing selected leaves selectedIndex unchanged.
     */
    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
