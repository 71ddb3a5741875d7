/*
 * Mutable bean with a getter and setter for each field; NewsDao.add reads it to build a favourites
 * row. It has no pid, which the caller passes separately.
 */
package com.lorridor.finance.m1010.data;

/**
 * The article a detail screen shows, as kept in favourites.
 */
public class NewsModel {
    /**
     * Becomes the favourites primary key, so saving two models with the same id leaves a single
     * row.
     */
    private String news_id;
    private String news_title;
    private String news_time;
    private String news_image;
    private String news_column;
    /**
     * Stored in the favourites oid column, which getFavorites filters on when its DAO has a
     * non-empty oid.
     */
    private String oid;

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getNews_title() {
        return news_title;
    }

    public void setNews_title(String news_title) {
        this.news_title = news_title;
    }

    public String getNews_time() {
        return news_time;
    }

    public void setNews_time(String news_time) {
        this.news_time = news_time;
    }

    public String getNews_image() {
        return news_image;
    }

    public void setNews_image(String news_image) {
        this.news_image = news_image;
    }

    public String getNews_column() {
        return news_column;
    }

    public void setNews_column(String news_column) {
        this.news_column = news_column;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }
}
