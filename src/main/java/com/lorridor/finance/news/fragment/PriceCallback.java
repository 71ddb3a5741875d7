/*
 * Receives the quote price list from a Retrofit request made for ColumnNewsFragment, has the
 * fragment format it, then redraws the fragment's list so the header shows the new prices.
 */
package com.lorridor.finance.news.fragment;

import com.lorridor.finance.m1010.data.Price;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Callback for the headline column's quote tiles: formats the prices and redraws the header.
 */
class PriceCallback implements Callback<ArrayList<Price>> {
    final ColumnNewsFragment owner;

    PriceCallback(ColumnNewsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void success(ArrayList<Price> prices, Response response) {
        owner.formatPrices(prices);
        // With no adapter yet, this call redraws nothing.
        if (owner.adapter != null) {
            owner.adapter.notifyDataSetChanged();
        }
    }

    /**
     * A failed request changes nothing, so the tiles keep what they showed.
     */
    @Override
    public void failure(RetrofitError error) {
    }
}
