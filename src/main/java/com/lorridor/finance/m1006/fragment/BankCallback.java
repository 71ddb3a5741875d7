/*
 * Handles the bank-list reply for BankFragment. A "0" code swaps in the new list and posts 902;
 * any other code shows the server's message. A transport failure posts 900, and every path stops
 * the refresh spinner.
 */
package com.lorridor.finance.m1006.fragment;

import android.widget.Toast;

import com.lorridor.finance.a0000.network.RestModel.RestData;
import com.lorridor.finance.m1006.model.BankItem;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class BankCallback implements Callback {
    final BankFragment outer;

    BankCallback(BankFragment type) {
        this.outer = type;
    }

    @Override
    public void success(Object o, Response response) {
        // This is an unchecked cast: the reply body is taken to be a RestData of BankItem.
        handleResponse((RestData<BankItem>) o, response);
    }

    public void handleResponse(RestData<BankItem> result, Response response) {
        if (result.code.equals("0")) {
            // The old list is emptied before the field is pointed at result.data.
            if (outer.banks !=null) outer.banks.clear();
            outer.banks = result.data;
            outer.postMessage(902);
        } else {
            // getActivity() is null once the fragment is detached, and then the toast is skipped.
            if (outer.getActivity() != null) Toast.makeText(outer.getActivity(), result.msg, Toast.LENGTH_SHORT).show();
        }
        outer.refreshLayout.setRefreshing(false);
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        // On a network or parse failure the spinner stops and 900 tells the user.
        outer.refreshLayout.setRefreshing(false);
        outer.postMessage(900);
    }
}
