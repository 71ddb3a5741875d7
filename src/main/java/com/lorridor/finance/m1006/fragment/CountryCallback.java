/*
 * Handles the event-list reply for UsaFragment. A non-"0" code shows the server's message instead
 * of swapping the list. Every path stops the refresh spinner, including a transport failure, which
 * signals 900.
 */
package com.lorridor.finance.m1006.fragment;

import android.widget.Toast;

import com.lorridor.finance.a0000.network.RestModel.RestData;
import com.lorridor.finance.m1006.model.CalendarEvent;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Retrofit callback for UsaFragment that swaps in the new event list and tells the handler with
 * 902.
 */
class CountryCallback implements Callback {
    final UsaFragment outer;

    CountryCallback(UsaFragment type) {
        this.outer = type;
    }

    @Override
    public void success(Object o, Response response) {
        // This is an unchecked cast: the body is taken to be a RestData of CalendarEvent.
        handleResponse((RestData<CalendarEvent>) o, response);
    }

    public void handleResponse(RestData<CalendarEvent> result, Response response) {
        if (result.code.equals("0")) {
            // The previous list is emptied before items is pointed at result.data.
            if (outer.items != null) outer.items.clear();
            outer.items = result.data;
            outer.sendMessage(902);
        } else {
            // This is skipped once getActivity() returns null, that is, once the fragment is
            // detached.
            if (outer.getActivity() != null) Toast.makeText(outer.getActivity(), result.msg, Toast.LENGTH_SHORT).show();
        }
        outer.refreshLayout.setRefreshing(false);
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        outer.refreshLayout.setRefreshing(false);
        outer.sendMessage(900);
    }
}
