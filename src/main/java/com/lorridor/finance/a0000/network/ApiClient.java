/*
 * Declares the app's REST endpoints as a Retrofit interface: each annotated method turns its
 * arguments into query parameters (GET) or form fields (POST) and hands the decoded JSON reply to
 * its Callback. Replies are the envelope types of RestModel or feature models. Callers get one
 * shared implementation through getInstance, getApi or getService, which all return the instance
 * ApiFactory builds lazily; its endpoint is looked up per request, so the same object follows a
 * server change. Every call except getRMBprice carries a sign parameter next to the user or device
 * fields.
 */
package com.lorridor.finance.a0000.network;

import com.lorridor.finance.a0000.network.RestModel.CommonResponse;
import com.lorridor.finance.a0000.network.RestModel.PriceSingleWarn;
import com.lorridor.finance.a0000.network.RestModel.PriceWarn;
import com.lorridor.finance.a0000.network.RestModel.RMBprice;
import com.lorridor.finance.a0000.network.RestModel.Ranking;
import com.lorridor.finance.a0000.network.RestModel.RestData;
import com.lorridor.finance.a0000.network.RestModel.RestList;
import com.lorridor.finance.a0000.network.RestModel.RestNews;
import com.lorridor.finance.a0000.network.RestModel.RssNews;
import com.lorridor.finance.a0000.network.RestModel.WarnNotice;
import com.lorridor.finance.a1007.analyst.AnalystListResponse;
import com.lorridor.finance.a1007.analyst.AnalystQaResponse;
import com.lorridor.finance.a1007.analyst.AnalystSingleResponse;
import com.lorridor.finance.m1005.model.NewsItem;
import com.lorridor.finance.m1006.model.BankItem;
import com.lorridor.finance.m1006.model.CalendarData;
import com.lorridor.finance.m1006.model.CalendarEvent;
import com.lorridor.finance.m1006.model.CountryData;
import com.lorridor.finance.m1010.data.NewsResponse;
import com.lorridor.finance.m1010.data.RssList;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * The app's REST API (Retrofit 1.9, JSON through gson), on the server of
 * {@link com.lorridor.finance.market.data.ServerConfig#getServer()}. Every call is asynchronous:
 * the reply comes to the Callback on the main thread. The first argument is the app key.
 */
public interface ApiClient {

    // Calendar

    @GET("/api/calendar/banks")
    void listBank(@Query("appkey") String appKey, @Query("token") String token, @Query("sign") String sign,
            Callback<RestData<BankItem>> callback);

    /**
     * Unlike the other calendar calls, this one sends a nonce rather than a token.
     */
    @GET("/api/calendar/usa")
    void listUSA(@Query("appkey") String appKey, @Query("nonce") String nonce, @Query("sign") String sign,
            Callback<RestData<CalendarEvent>> callback);

    @GET("/api/calendar/countries")
    void listCountryData(@Query("appkey") String appKey, @Query("token") String token, @Query("sign") String sign,
            Callback<RestData<CountryData>> callback);

    /**
     * Each query parameter becomes name=value in the URL; the reply is a CalendarData object
     * rather than a RestData list.
     */
    @GET("/api/calendar/day")
    void listCalendar(@Query("appkey") String appKey, @Query("date") String date, @Query("token") String token,
            @Query("sign") String sign, Callback<CalendarData> callback);

    // Price alerts

    @GET("/api/alert/notices")
    void listAlertNotice(@Query("appkey") String appKey, @Query("page") String page, @Query("ver") String ver,
            @Query("platform") String platform, @Query("mobile") String mobile, @Query("uuid") String uuid,
            @Query("sign") String sign, Callback<WarnNotice> callback);

    @FormUrlEncoded
    @POST("/api/alert/notices/remove")
    void removeAlertNotice(@Field("appkey") String appKey, @Field("ver") String ver, @Field("platform") String platform,
            @Field("mobile") String mobile, @Field("uuid") String uuid, @Field("sign") String sign,
            Callback<CommonResponse> callback);

    /**
     * Fetches the alert of one instrument, named by code; the reply's warn is a single
     * PriceWarnItem, where listPriceWarn returns a list.
     */
    @GET("/api/alert/warn")
    void getPriceWarn(@Query("appkey") String appKey, @Query("code") String code, @Query("ver") String ver,
            @Query("platform") String platform, @Query("mobile") String mobile, @Query("uuid") String uuid,
            @Query("sign") String sign, Callback<PriceSingleWarn> callback);

    /**
     * Sends the whole alert as strings: type, the up and down levels and rate are passed through
     * as given, so the caller formats the numbers.
     */
    @FormUrlEncoded
    @POST("/api/alert/warn/set")
    void setPriceWarn(@Field("appkey") String appKey, @Field("code") String code, @Field("name") String name,
            @Field("type") String type, @Field("up") String up, @Field("down") String down,
            @Field("rate") String rate, @Field("ver") String ver, @Field("platform") String platform,
            @Field("mobile") String mobile, @Field("uuid") String uuid, @Field("sign") String sign,
            Callback<CommonResponse> callback);

    @GET("/api/alert/warns")
    void listPriceWarn(@Query("appkey") String appKey, @Query("ver") String ver, @Query("platform") String platform,
            @Query("mobile") String mobile, @Query("uuid") String uuid, @Query("sign") String sign,
            Callback<PriceWarn> callback);

    /**
     * Identifies the alert to delete by code and type, the same pair setPriceWarn sends.
     */
    @FormUrlEncoded
    @POST("/api/alert/warn/delete")
    void deletePriceWarn(@Field("appkey") String appKey, @Field("code") String code, @Field("type") String type,
            @Field("ver") String ver, @Field("platform") String platform, @Field("mobile") String mobile,
            @Field("uuid") String uuid, @Field("sign") String sign, Callback<CommonResponse> callback);

    // Tools

    @GET("/api/rmb/prices")
    void getRMBprice(Callback<ArrayList<RMBprice>> callback);

    // Account and trading

    @FormUrlEncoded
    @POST("/api/user/avatar")
    void modifyAvatar(@Field("appkey") String appKey, @Field("userid") String userId, @Field("path") String path,
            @Field("token") String token, @Field("devicetoken") String deviceToken, @Field("sign") String sign,
            Callback<CommonResponse> callback);

    /**
     * sign comes before date only in the Java argument list; Retrofit names each value by its
     * annotation, so the order does not matter in the request.
     */
    @GET("/api/trade/ranking")
    void listRanking(@Query("appkey") String appKey, @Query("user") String user, @Query("sign") String sign,
            @Query("date") String date, Callback<RestData<Ranking>> callback);

    // News

    @GET("/api/news/list")
    void getNews(@Query("appkey") String appKey, @Query("oid") String oid, @Query("column") String column,
            @Query("page") String page, @Query("uuid") String uuid, @Query("sign") String sign,
            Callback<NewsResponse> callback);

    /**
     * Same parameters and reply type as getNews, on the otc path.
     */
    @GET("/api/news/otc")
    void getOTCNews(@Query("appkey") String appKey, @Query("oid") String oid, @Query("column") String column,
            @Query("page") String page, @Query("uuid") String uuid, @Query("sign") String sign,
            Callback<NewsResponse> callback);

    /**
     * Asks for news tied to a quote: excode and code name the instrument, and nc is passed through
     * unchanged.
     */
    @GET("/api/news/quote")
    void getHQNews(@Query("appkey") String appKey, @Query("excode") String excode, @Query("code") String code,
            @Query("nc") String nc, @Query("page") String page, @Query("uuid") String uuid,
            @Query("sign") String sign, Callback<NewsResponse> callback);

    /**
     * Pages by newsid rather than by page number and identifies the device by deviceid instead of
     * uuid.
     */
    @GET("/api/news/column")
    void getHQNews_yb(@Query("appkey") String appKey, @Query("oid") String oid, @Query("cid") String cid,
            @Query("newsid") String newsId, @Query("deviceid") String deviceId, @Query("sign") String sign,
            Callback<NewsResponse> callback);

    /**
     * The reply carries NewsItem entries under list rather than data.
     */
    @GET("/api/news/fresh")
    void freshNews(@Query("appkey") String appKey, @Query("newsid") String newsId, @Query("time") String time,
            @Query("sign") String sign, Callback<RestList<NewsItem>> callback);

    @GET("/api/rss/magazines")
    void listMagzine(@Query("appkey") String appKey, @Query("deviceid") String deviceId, @Query("sign") String sign,
            Callback<RestList<RssList>> callback);

    /**
     * Posts pid and type for the device as form fields; the reply is only the code/msg envelope.
     */
    @FormUrlEncoded
    @POST("/api/rss/order")
    void recordOrder(@Field("appkey") String appKey, @Field("pid") String pid, @Field("type") String type,
            @Field("deviceid") String deviceId, @Field("sign") String sign, Callback<CommonResponse> callback);

    /**
     * The reply is RestNews, which adds the server's timestamp to the article list; nid is sent
     * alongside rssid.
     */
    @GET("/api/rss/news")
    void listRssNews(@Query("appkey") String appKey, @Query("rssid") String rssId, @Query("nid") String nid,
            @Query("deviceid") String deviceId, @Query("sign") String sign, Callback<RestNews<RssNews>> callback);

    // Analysts

    @GET("/api/analyst/qa")
    void getAnalyst_QA(@Query("appkey") String appKey, @Query("page") String page, @Query("token") String token,
            @Query("sign") String sign, Callback<AnalystQaResponse> callback);

    /**
     * Unlike getAnalyst_QA and getAnalystAnswers, sends no page parameter.
     */
    @GET("/api/analyst/list")
    void listAnalysts(@Query("appkey") String appKey, @Query("token") String token, @Query("sign") String sign,
            Callback<AnalystListResponse> callback);

    @GET("/api/analyst/answers")
    void getAnalystAnswers(@Query("appkey") String appKey, @Query("expertid") String expertId,
            @Query("page") String page, @Query("token") String token, @Query("sign") String sign,
            Callback<AnalystSingleResponse> callback);

    /** The client on the current server setting. */
    static ApiClient getInstance() {
        // Static interface methods are implicitly public; all three accessors return the same
        // ApiFactory instance, created on first use under a lock.
        return ApiFactory.get();
    }

    static ApiClient getApi() {
        return ApiFactory.get();
    }

    static ApiClient getService() {
        return ApiFactory.get();
    }
}
