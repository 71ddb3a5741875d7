/*
 * Receives the country list from the REST call for M1006CountryF. Code "0" replaces the fragment's
 * country list and posts 902, and any other code shows the server message. A network failure posts
 * 900. Both the success and failure paths stop the refresh spinner.
 */
package com.lorridor.finance.m1006.fragment;

import android.widget.Toast;

import com.lorridor.finance.a0000.network.RestModel;
import com.lorridor.finance.m1006.model.CountryData;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class CountryDataCallback implements Callback<RestModel.RestData<CountryData>> {
    final M1006CountryF fragment;

    CountryDataCallback(M1006CountryF fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(RestModel.RestData<CountryData> restData, Response response) {
        this.onListLoaded(restData, response);
    }

    public void onListLoaded(RestModel.RestData<CountryData> restData, Response response) {
        // Only code "0" counts as success. The old list is cleared, then restData.data becomes the
        // fragment's list.
        if (restData.code.equals("0")) {
            if (fragment.countries != null) {
                fragment.countries.clear();
            }
            fragment.countries = restData.data;
            fragment.postMessage(902);
        } else {
            // The toast is skipped when the fragment is no longer attached to an activity.
            if (fragment.getActivity() != null) Toast.makeText(fragment.getActivity(), restData.msg, Toast.LENGTH_SHORT).show();
        }
        fragment.refreshLayout.setRefreshing(false);
    }

    @Override
    public void failure(RetrofitError error) {
        fragment.refreshLayout.setRefreshing(false);
        fragment.postMessage(900);
    }
}
