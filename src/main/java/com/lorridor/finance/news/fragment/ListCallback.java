/*
 * Receives the Retrofit result of the magazine list request that NewsFragment.loadList sends. A
 * failure only ends the loading state, and a success passes the whole response to the fragment's
 * handleList.
 */
package com.lorridor.finance.news.fragment;

import com.lorridor.finance.a0000.network.RestModel.RestList;
import com.lorridor.finance.m1010.data.RssList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class ListCallback implements Callback<RestList<RssList>> {

    final NewsFragment fragment;




    ListCallback(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void failure(RetrofitError error) {

        fragment.finishLoading( "（●—●）您的网络环境比较差...");
    }

    @Override
    public void success(RestList<RssList> data, Response resp) {
        onListResult(data, resp);

    }



    /**
     * The response code is not checked here; handleList treats any code other than "0" as a failed
     * load.
     */
    public void onListResult(RestList<RssList> data, Response resp){
        fragment.handleList(data);
    }

}
