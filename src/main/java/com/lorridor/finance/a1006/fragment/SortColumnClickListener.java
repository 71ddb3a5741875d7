/*
 * Advances the fragment's paramSpinner to the next column and wraps after the sixth: selectedIndex
 * 5 gives (5 + 1) % 6 = 0.
 */
package com.lorridor.finance.a1006.fragment;

import android.view.View;

class SortColumnClickListener implements View.OnClickListener {
        final PriceListAdapter adapter;

        SortColumnClickListener(PriceListAdapter priceListAdapter) {
            this.adapter = priceListAdapter;
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View v) {
            this.adapter.fragment.paramSpinner.setSelection((this.adapter.fragment.selectedIndex + 1) % 6);
        }
    }
