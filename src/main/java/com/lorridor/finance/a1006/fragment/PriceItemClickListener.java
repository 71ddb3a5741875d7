/*
 * Routes taps on the price list. A data row opens that item through the fragment. In custom mode,
 * the row one past the last item starts EditCustomDragA with the fragment's flag.
 */
package com.lorridor.finance.a1006.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorridor.finance.core.tools.Navigator;
import com.lorridor.finance.customedit.ui.EditCustomDragA;

class PriceItemClickListener implements AdapterView.OnItemClickListener {
    final PriceListFragment fragment;

    PriceItemClickListener(PriceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        if (index < this.fragment.items.size()) {
            this.fragment.openItem(index);
        }
        // An index equal to items.size() is the extra row after the data; only custom mode acts on
        // it.
        if ("custom".equals(this.fragment.controller) && this.fragment.items != null && index == this.fragment.items.size()) {
            Bundle extras = new Bundle();
            extras.putString("flag", this.fragment.flag);
            Navigator.startWithExtras(this.fragment.getActivity(), extras, EditCustomDragA.class);
        }
    }
}
