package com.lorridor.finance.m1010.api;

import com.lorridor.finance.a0000.network.RestModel;
import com.lorridor.finance.m1010.data.NewsConfig;
import com.lorridor.finance.market.data.ServerConfig;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * The news columns of a category (oid), for the news tab's pages and column editor.
 */
public interface NewsApi {
    @GET("/api/news/columns")
    void getColumns(@Query("oid") String oid, Callback<RestModel.RestList<NewsConfig>> callback);

    class Client {
        public static NewsApi get() {
            return new RestAdapter.Builder().setEndpoint(ServerConfig.getServer()).build().create(NewsApi.class);
        }
    }
}
