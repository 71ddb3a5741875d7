/*
 * Declares one asynchronous Retrofit GET whose JSON array result reaches the callback as an
 * ArrayList of Price; excode, code, time, token and key are sent as query parameters.
 */
package com.lorridor.finance.m1010.api;

import com.lorridor.finance.m1010.data.Price;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Quotes for the headline column's three tiles (codes "EX|CODE,EX|CODE,...").
 */
public interface PriceApi {
    @GET("/api/news/prices")
    void priceResponse(@Query("excode") String excode, @Query("code") String codes, @Query("time") String time,
                       @Query("token") String token, @Query("key") String key, Callback<ArrayList<Price>> callback);
}
