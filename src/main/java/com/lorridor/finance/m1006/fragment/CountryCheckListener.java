/*
 * Forwards each checked change in the country radio group to showCountry with the checked button's
 * id. Clearing the check passes -1.
 */
package com.lorridor.finance.m1006.fragment;

import android.widget.RadioGroup;

class CountryCheckListener implements RadioGroup.OnCheckedChangeListener {
    final M1006CountryF fragment;

    CountryCheckListener(M1006CountryF fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        fragment.showCountry(id);
    }
}
